/*
 * Shows vital-sign rows as check boxes plus an optional footer row. Each item's isFooter flag
 * picks its view type, the view type picks the holder class, and the holder class picks how it is
 * bound. Footer holders receive the AddMoreCallback from the constructor, and item holders receive
 * the parent's context.
 */
package com.obvero.rpm.ui.byod_device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.databinding.ItemAddMoreVitalBinding
import com.obvero.rpm.databinding.ItemCheckBoxBinding

/**
 * The vital signs of a BYOD device as check boxes; the footer row (isFooter) shows the "add"
 * button that calls [callback].
 */
class CheckBoxAdapter(val callback: AddMoreCallback) :
    ListAdapter<CheckBookVitalSignData, RecyclerView.ViewHolder>(DIFF) {

    /**
     * A row whose isFooter is true gets TYPE_FOOTER (1); every other row gets TYPE_ITEM (0).
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).isFooter) TYPE_FOOTER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_FOOTER) {
            AddMoreVitalViewHolder(ItemAddMoreVitalBinding.inflate(inflater, parent, false), callback)
        } else {
            CheckBoxViewHolder(ItemCheckBoxBinding.inflate(inflater, parent, false), parent.context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CheckBoxViewHolder -> holder.bindingData(getItem(position))
            is AddMoreVitalViewHolder -> holder.bindData()
        }
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1

        private val DIFF = object : DiffUtil.ItemCallback<CheckBookVitalSignData>() {
            // A footer row and a vital-sign row are never the same item; otherwise rows match by
            // range name, so renaming a range counts as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: CheckBookVitalSignData, newItem: CheckBookVitalSignData) =
                oldItem.isFooter == newItem.isFooter && oldItem.vitalSignsRange.name == newItem.vitalSignsRange.name

            // Contents compare by data-class equality, which covers isChecked and the whole range.
            override fun areContentsTheSame(oldItem: CheckBookVitalSignData, newItem: CheckBookVitalSignData) =
                oldItem == newItem
        }
    }
}
