/*
 * Shows a list of measurement rows, each with a checkbox, and reports every checkbox toggle back
 * through the constructor callback. Items are diffed by MeasureDataResultDiffCallback. A bind
 * whose first payload is a Bundle patches only the value and unit views through update. Every
 * other bind redraws the whole row through bindingData. Toggling a checkbox writes straight into
 * the item's selected field, so the adapter and its caller share the same mutable models.
 */
package com.obvero.rpm.healthwidget

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemVsCheckboxBinding

class VitalSignAdapter(val onCheckedChanged: (MeasureDataResultModel) -> Unit) :
    ListAdapter<MeasureDataResultModel, VitalSignAdapter.ViewHolder>(MeasureDataResultDiffCallback()) {

    inner class ViewHolder(val binding: ItemVsCheckboxBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindingData(data: MeasureDataResultModel) {
            binding.run {
                title.text = data.name
                value.text = data.value
                unit.text = data.unit
                // The unit label is hidden while the value shows the dash placeholder string, so
                // there is no unit beside an empty reading.
                unit.visibility = if (data.value != root.context.getString(R.string.measure_dash_text))
                    View.VISIBLE else View.GONE
                unitMeasureIcon.setImageResource(data.icon)

                // A recycled row still carries the listener of the item it showed before, so that
                // listener is removed before setting isChecked; otherwise the previous item's
                // model would be changed and the callback fired for nothing.
                cbSelected.setOnCheckedChangeListener(null)
                cbSelected.isChecked = data.selected
                cbSelected.setOnCheckedChangeListener { _, isChecked ->
                    data.selected = isChecked
                    onCheckedChanged.invoke(data)
                }

                // Estimated readings tint the icon with primaryColor and measured ones with
                // secondaryColor.
                if (data.isEstimate){
                    unitMeasureIcon.imageTintList = ColorStateList.valueOf(
                        ResourcesCompat.getColor(
                            root.context.resources,
                            R.color.primaryColor,
                            root.context.theme
                        )
                    )
                } else {
                    unitMeasureIcon.imageTintList = ColorStateList.valueOf(
                        ResourcesCompat.getColor(
                            root.context.resources,
                            R.color.secondaryColor,
                            root.context.theme
                        )
                    )
                }
            }
        }

        /**
         * Only the keys that are present are applied. When both keys come together, the unit block
         * runs second and decides visibility; for example, value "98" with unit "" leaves the unit
         * hidden.
         */
        fun update(bundle: Bundle) {
            with(binding) {
                if (bundle.containsKey("value_change")) {
                    unit.visibility =
                        if (bundle.getString("value_change") != root.context.getString(R.string.measure_dash_text))
                            View.VISIBLE else View.GONE
                    value.text = bundle.getString("value_change")
                }
                if (bundle.containsKey("unit_change")) {
                    unit.visibility =
                        if (TextUtils.isEmpty(bundle.getString("unit_change")))
                            View.GONE else View.VISIBLE
                    unit.text = bundle.getString("unit_change")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVsCheckboxBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     * Passes an empty payload list, which sends the plain bind down the full rebind path.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payload: List<Any>
    ) {
        // Only the first payload is read. A first payload that is not a Bundle falls back to a
        // full bind.
        if (payload.isNotEmpty()
            && payload[0] is Bundle) {
            holder.update(payload[0] as Bundle)
        } else {
            holder.bindingData(getItem(position))
        }
    }
}
