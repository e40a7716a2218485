/*
 * Binds the user's HealthDevice entries into contour-device rows. updateDevices replaces the whole
 * list and redraws everything. A row tap passes the bound device to the callback stored by
 * setBleItemOnclick. Row text comes from HealthDeviceHelper and HardwareMapper, and the sync-now
 * area stays hidden on every row.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.databinding.ItemContourDeviceBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper

/**
 * The user's registered devices: icon, short name, hwid and type. A tap hands the device to the
 * click callback.
 */
class ActiveDeviceAdapter : RecyclerView.Adapter<ActiveDeviceAdapter.DeviceViewHolder>() {
    /**
     * updateDevices copies the given entries into this list, so later changes to the caller's list
     * don't reach the rows.
     */
    private val mList: MutableList<HealthDevice> = ArrayList()
    /**
     * Stays null until setBleItemOnclick is called. Until then, a tap does nothing.
     */
    private var onDeviceClick: ((HealthDevice) -> Unit)? = null

    /**
     * A null list empties the rows.
     */
    fun updateDevices(devices: List<HealthDevice>?) {
        mList.clear()
        devices?.let { mList.addAll(it) }
        // The new list may differ at any position, so every row is rebound.
        notifyDataSetChanged()
    }

    fun setBleItemOnclick(callback: (HealthDevice) -> Unit) {
        onDeviceClick = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder =
        DeviceViewHolder(ItemContourDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) = holder.bind(mList[position])

    override fun getItemCount(): Int = mList.size

    inner class DeviceViewHolder(val binding: ItemContourDeviceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(device: HealthDevice) {
            // Manual devices show the name the user gave them.
            binding.tvDeviceName.text = if (device.type == "manual") device.deviceName
                else HealthDeviceHelper.formatDeviceShortName(device)
            binding.tvHwid.text = device.hwid
            // The description is a string resource chosen by device type and by
            // EnvironmentHelper.isVaProduct().
            binding.tvDeviceDescription.setText(
                HardwareMapper.getTypeDescription(device.type, EnvironmentHelper.isVaProduct())
            )
            // A model that HardwareMapper doesn't know sets no icon here.
            HardwareMapper.get(device.model)?.let { binding.imvDeviceIcon.setImageResource(it.image) }
            binding.lnlSyncNow.visibility = View.GONE
            // The listener reads onDeviceClick at tap time, so a callback set after binding still
            // receives the tap.
            binding.root.setOnClickListener { onDeviceClick?.invoke(device) }
        }
    }
}
