package com.obvero.rpm.ui.byod_device.adapter

import androidx.recyclerview.widget.DiffUtil
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord

/**
 * Templates are the same item when their device type matches (the type is unique per template).
 */
class BYODDeviceDiff : DiffUtil.ItemCallback<DeviceTemplateRecord>() {
    override fun areItemsTheSame(oldItem: DeviceTemplateRecord, newItem: DeviceTemplateRecord): Boolean =
        oldItem.deviceType == newItem.deviceType

    override fun areContentsTheSame(oldItem: DeviceTemplateRecord, newItem: DeviceTemplateRecord): Boolean =
        oldItem == newItem
}
