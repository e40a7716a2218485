/*
 * Binds each measurement result to one compact tile: title, value, unit text and unit icon, plus a
 * level icon shown only for estimated values. ListAdapter holds the list and diffs each new one
 * with MeasureDataDiff, so callers submit lists rather than notify the adapter.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.rpm.databinding.MultiMeasureResultItemBinding

/**
 * The compact tiles of MultiMeasureResultWidget (one device of the multi-measurement screen).
 */
class MultiMeasureDataAdapter : ListAdapter<MeasureDataResultModel, MultiMeasureDataAdapter.ViewHolder>(MeasureDataDiff()) {

    class ViewHolder(val binding: MultiMeasureResultItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MultiMeasureResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.title.text = item.name
        holder.binding.value.text = item.value
        holder.binding.unit.text = item.unit
        holder.binding.unitMeasureIcon.setImageResource(item.icon)
        /**
         * GONE rather than INVISIBLE, so a tile that is not an estimate leaves no gap where the
         * icon would be. Both branches set it, so a recycled holder never keeps the last item's
         * state.
         */
        holder.binding.ivLevel.visibility = if (item.isEstimate) View.VISIBLE else View.GONE
    }
}
