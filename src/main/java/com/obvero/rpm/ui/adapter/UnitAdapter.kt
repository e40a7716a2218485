/*
 * Lists unit converters as a single-choice list and highlights the one whose code equals
 * selectedItem. setData replaces the list and the selection together, and setSelected changes only
 * the selection; both redraw every row. A tap on a row that is not selected stores its code and
 * calls the listener. Styling is applied only in bindData, so the new highlight appears on the
 * next bind.
 */
package com.obvero.rpm.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.helper.units.Converter
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemChoiceSimpleBinding
import com.obvero.rpm.interfaces.OnItemClickListener

class UnitAdapter(
    val listener: OnItemClickListener<Converter>?
) : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {

    private var data: ArrayList<Converter> = arrayListOf()
    /**
     * Holds a converter code; a null code passed to setData or setSelected is stored as an empty
     * string.
     */
    var selectedItem: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val binding = ItemChoiceSimpleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return UnitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        holder.bindData(data[position])
    }

    override fun getItemCount(): Int = data.size

    fun setData(supportedDistances: List<Converter>, code: String? = null) {
        this.data.clear()
        this.data.addAll(supportedDistances)
        this.selectedItem = code ?: ""
        notifyDataSetChanged()
    }

    fun setSelected(code: String?) {
        this.selectedItem = code ?: ""
        notifyDataSetChanged()
    }

    inner class UnitViewHolder(val binding: ItemChoiceSimpleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Both colours are resolved once per holder from the theme and reused on every bind.
         */
        private val primaryColor =
            ResourcesCompat.getColor(
                binding.root.context.resources,
                R.color.primaryColor,
                binding.root.context.theme
            )
        private val blackColor =
            ResourcesCompat.getColor(
                binding.root.context.resources,
                R.color.black,
                binding.root.context.theme
            )

        fun bindData(converter: Converter) {
            binding.tvUnitName.text = converter.displayName
            // A non-null string resource overrides displayName, so the resource text wins when
            // both exist.
            converter.displayNameResId?.let {
                binding.tvUnitName.text = binding.root.context.getString(it)
            }

            binding.root.setOnClickListener {
                // The row is disabled while the handler runs and re-enabled at its end; tapping
                // the already selected row does nothing, so the listener hears only real changes.
                it.isEnabled = false
                if (converter.code != selectedItem) {
                    selectedItem = converter.code
                    listener?.onItemClick(converter)
                }
                it.isEnabled = true
            }

            if (selectedItem == converter.code) {
                binding.imvSelected.visibility = View.VISIBLE
                binding.tvUnitName.setTypeface(null, Typeface.BOLD)
                binding.tvUnitName.setTextColor(primaryColor)
            } else {
                binding.imvSelected.visibility = View.INVISIBLE
                binding.tvUnitName.setTypeface(null, Typeface.NORMAL)
                binding.tvUnitName.setTextColor(blackColor)
            }
        }
    }
}
