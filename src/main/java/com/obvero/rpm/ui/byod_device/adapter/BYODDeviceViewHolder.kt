/*
 * Binds one device template row: its label is a resource looked up from the record's device type,
 * and a tap on the row container passes the record to the callback.
 */
package com.obvero.rpm.ui.byod_device.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord
import com.obvero.rpm.databinding.ItemByodDeviceBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.interfaces.OnItemClickListener

class BYODDeviceViewHolder(
    val binding: ItemByodDeviceBinding,
    val context: Context
) : RecyclerView.ViewHolder(binding.root) {
    fun bindData(data: DeviceTemplateRecord, callback: OnItemClickListener<DeviceTemplateRecord>) {
        // getTypeDescription returns a string resource id, and the label can also depend on
        // whether EnvironmentHelper.isVaProduct() is true.
        binding.deviceName.text = context.getString(HardwareMapper.getTypeDescription(data.deviceType, EnvironmentHelper.isVaProduct()))
        binding.csHolder.setOnClickListener {
            callback.onItemClick(data)
        }
    }
}
