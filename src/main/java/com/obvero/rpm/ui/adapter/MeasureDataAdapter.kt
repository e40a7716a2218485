/*
 * A ListAdapter of result tiles. submitList compares the old and new lists with MeasureDataDiff
 * and rebinds only the tiles that changed. The key field decides which tile is which, and the
 * model's equals decides whether a tile needs a redraw.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.coreui.databinding.MeasureResultItemBinding

/**
 * The tiles of MeasureResultWidget: each vital sign's icon, name, value and unit. A value that is
 * an estimate shows the estimate marker.
 */
class MeasureDataAdapter : ListAdapter<MeasureDataResultModel, MeasureDataAdapter.ViewHolder>(MeasureDataDiff()) {

    class ViewHolder(val binding: MeasureResultItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MeasureResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.title.text = item.name
        holder.binding.value.text = item.value
        holder.binding.unit.text = item.unit
        holder.binding.unitMeasureIcon.setImageResource(item.icon)
        /**
         * The estimate marker uses GONE, so it takes no space when hidden.
         */
        holder.binding.ivLevel.visibility = if (item.isEstimate) View.VISIBLE else View.GONE
        /**
         * The selected state lets state-based backgrounds mark the chosen tile.
         */
        holder.binding.root.isSelected = item.selected
    }
}

/** Tiles are the same vital sign when their keys match. */
class MeasureDataDiff : DiffUtil.ItemCallback<MeasureDataResultModel>() {
    override fun areItemsTheSame(oldItem: MeasureDataResultModel, newItem: MeasureDataResultModel) = oldItem.key == newItem.key
    /**
     * Relies on MeasureDataResultModel's equals; a tile is rebound only when that reports a
     * difference.
     */
    override fun areContentsTheSame(oldItem: MeasureDataResultModel, newItem: MeasureDataResultModel) = oldItem == newItem
}
