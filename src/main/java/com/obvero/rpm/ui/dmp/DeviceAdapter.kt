/*
 * Lists health devices as rows whose name and icon come from HardwareMapper. updateDevices
 * replaces the whole list and rebinds every row. Each view holder sets one click listener, which
 * looks up the device by its current adapter position. The mode is fixed at construction and
 * changes only the row alpha.
 */
package com.obvero.rpm.ui.dmp

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.databinding.ItemDeviceToChooseBinding
import com.obvero.rpm.devices.hardware.HardwareMapper

/**
 * The devices a DMP asks to measure with: icon and name of each model. In DISABLED mode (devices
 * already measured) the rows are shown dimmed; clicks go to the item click handler in both modes.
 */
class DeviceAdapter(
    private val context: Context,
    private val mode: AdapterMode = AdapterMode.ENABLED
) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

    enum class AdapterMode { ENABLED, DISABLED }

    private val devices = mutableListOf<HealthDevice>()
    /**
     * May stay null, in which case clicks are ignored.
     */
    private var onItemClick: ((HealthDevice) -> Unit)? = null

    fun setOnItemClick(listener: (HealthDevice) -> Unit) {
        onItemClick = listener
    }

    fun updateDevices(list: List<HealthDevice>) {
        devices.clear()
        devices.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DeviceViewHolder(ItemDeviceToChooseBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bindData(devices[position])
    }

    override fun getItemCount() = devices.size

    inner class DeviceViewHolder(val binding: ItemDeviceToChooseBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // NO_POSITION is returned while a row is being removed or before the layout is
                // updated, so such clicks are dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClick?.invoke(devices[position])
            }
        }

        fun bindData(device: HealthDevice) {
            // Set on every bind because view holders are recycled between rows.
            binding.root.alpha = if (mode == AdapterMode.DISABLED) 0.5f else 1f
            val hardware = HardwareMapper.get(device.model)
            // A model with no hardware entry shows its raw model string and no icon. The drawable
            // is cleared so a recycled row does not keep the previous icon.
            binding.tvDeviceName.text = hardware?.commonName ?: device.model
            if (hardware != null) binding.imvDeviceIcon.setImageResource(hardware.image)
            else binding.imvDeviceIcon.setImageDrawable(null)
        }
    }
}
