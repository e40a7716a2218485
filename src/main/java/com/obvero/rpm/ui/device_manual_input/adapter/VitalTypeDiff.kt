package com.obvero.rpm.ui.device_manual_input.adapter

import androidx.recyclerview.widget.DiffUtil
import com.obvero.omh.schema.advance.VitalSignRange

/**
 * Rows are the same vital sign when their names match.
 */
class VitalTypeDiff : DiffUtil.ItemCallback<VitalSignRange>() {
    override fun areItemsTheSame(oldItem: VitalSignRange, newItem: VitalSignRange): Boolean =
        oldItem.name == newItem.name

    override fun areContentsTheSame(oldItem: VitalSignRange, newItem: VitalSignRange): Boolean =
        oldItem == newItem
}
