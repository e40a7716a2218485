/*
 * Shows device template records in a RecyclerView and diffs each submitted list with
 * BYODDeviceDiff. Each row is inflated as a BYODDeviceViewHolder and bound to the record at its
 * position and the one shared click callback.
 */
package com.obvero.rpm.ui.byod_device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord
import com.obvero.rpm.databinding.ItemByodDeviceBinding
import com.obvero.rpm.interfaces.OnItemClickListener

class BYODDeviceAdapter(val callback: OnItemClickListener<DeviceTemplateRecord>) :
    ListAdapter<DeviceTemplateRecord, BYODDeviceViewHolder>(BYODDeviceDiff()) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BYODDeviceViewHolder {
        val binding = ItemByodDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The parent's context goes to the holder so it can resolve the string resource for the
        // device label.
        return BYODDeviceViewHolder(binding, parent.context)
    }

    override fun onBindViewHolder(holder: BYODDeviceViewHolder, position: Int) {
        val data = getItem(position)
        holder.bindData(data, callback)
    }
}
