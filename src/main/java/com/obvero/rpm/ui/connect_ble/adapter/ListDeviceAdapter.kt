/*
 * Lists DeviceTypeModel entries in a RecyclerView, each shown with an image and common name that
 * HardwareMapper looks up from the entry's model. setData replaces the whole list and redraws
 * every row. Tapping a row passes its current model to the optional onItemPress lambda, and
 * nothing happens when that lambda is null.
 */
package com.obvero.rpm.ui.connect_ble.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.databinding.ItemDeviceToChooseBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.connect_ble.DeviceTypeModel

class ListDeviceAdapter(
    val onItemPress: ((DeviceTypeModel)-> Unit)?
): RecyclerView.Adapter<ListDeviceAdapter.DeviceViewHolder>() {
    /**
     * setData clears and refills this list in place, so the click handlers index into whatever it
     * currently holds.
     */
    var mList: MutableList<DeviceTypeModel> = ArrayList()

    fun setData(devices: List<DeviceTypeModel>){
        this.mList.clear()
        this.mList.addAll(devices)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        return DeviceViewHolder(ItemDeviceToChooseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bindData(mList[position])
    }

    override fun getItemCount() = mList.size

    inner class DeviceViewHolder(val binding: ItemDeviceToChooseBinding): RecyclerView.ViewHolder(binding.root){
        init {
            binding.root.setOnClickListener {
                val position = adapterPosition
                // The tap is ignored when the holder has no adapter position, and the model is
                // read at tap time rather than bind time.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                it.isEnabled = false
                val model = mList[position]
                onItemPress?.invoke(model)
                it.isEnabled = true
            }
        }

        fun bindData(device: DeviceTypeModel) {
            // When HardwareMapper has no entry for the model, the method returns early and leaves
            // the row's views as they were.
            val deviceInfo = HardwareMapper.get(device.model) ?: return
            binding.imvDeviceIcon.setImageResource(deviceInfo.image)
            binding.tvDeviceName.text = deviceInfo.commonName
        }
    }


}
