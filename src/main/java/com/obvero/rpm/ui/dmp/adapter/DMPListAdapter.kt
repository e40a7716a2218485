/*
 * Shows a list of DmpRecord rows and reports taps through an OnItemClickListener. updateData
 * replaces the contents and redraws every row. Each view holder attaches its click handler once,
 * and looks up the record by its current adapter position only when tapped. Each row shows a
 * localized name when the record's setting key parses into a DmpAliasLocal, and otherwise the
 * template title.
 */
package com.obvero.rpm.ui.dmp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.rpm.databinding.ItemDmpSelectionBinding
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener
import com.obvero.rpm.ui.dmp.DmpAliasLocal
import com.google.gson.Gson

class DMPListAdapter: RecyclerView.Adapter<DMPListAdapter.HomeFeatureViewHolder>() {

    /**
     * Refilled in place by updateData, so the adapter never keeps a reference to the caller's
     * list.
     */
    var mList: MutableList<DmpRecord> = mutableListOf()
    var mCallback: OnItemClickListener<DmpRecord>? = null

    fun updateData(features: List<DmpRecord>?) {
        mList.clear()
        // A null input leaves the list empty, so getItemCount returns 0.
        if (features != null) mList.addAll(features)
        // A full refresh with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeFeatureViewHolder {
        val binding =
            ItemDmpSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeFeatureViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: HomeFeatureViewHolder,
        position: Int
    ) {
        holder.bindData(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setItemOnclick(callback: OnItemClickListener<DmpRecord>?) {
        mCallback = callback
    }

    inner class HomeFeatureViewHolder(val binding: ItemDmpSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {

            // Set once in init rather than in bindData, so rebinding a recycled holder adds no
            // extra listeners.
            binding.ctrWrapper.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View) {
                    // getOrNull yields null for a position of -1 (NO_POSITION) or one past the end
                    // after the data changed, and then nothing fires. A null mCallback also
                    // ignores the tap.
                    mList.getOrNull(adapterPosition)?.let {
                        mCallback?.onItemClick(it)
                    }
                }
            })
        }

        fun bindData(dmpRecord: DmpRecord) {
            val context = binding.root.context
            // Prefer a localized name for known setting keys, otherwise show the template title
            val dmpAlias = Gson().fromJson(
                dmpRecord.dmpSetting?.key?.lowercase(), DmpAliasLocal::class.java
            )
            // If dmpSetting or its template is null, name is null and the TextView shows empty
            // text.
            val name = if (dmpAlias == null) dmpRecord.dmpSetting?.dmpTemplate?.title
                else context.getString(dmpAlias.nameSrc)
            binding.tvName.text = name
        }
    }
}
