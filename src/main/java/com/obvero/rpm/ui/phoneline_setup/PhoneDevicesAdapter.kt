/*
 * Lists USB devices, each paired with whether permission has been granted, and reports taps
 * through the listener with the plain UsbDevice. Callers push a new list through updateDevices,
 * which rebinds every row; each holder is made by the companion factory, resolves its strings,
 * icons and colours once, and fills its row on each bind.
 */
package com.obvero.rpm.ui.phoneline_setup

import android.content.Context
import android.content.res.ColorStateList
import android.hardware.usb.UsbDevice
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.obvero.core.helper.ResourceHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemSimpleWithIconBinding
import com.obvero.rpm.interfaces.OnItemClickListener

class PhoneDevicesAdapter(val listener: OnItemClickListener<UsbDevice>) :
    RecyclerView.Adapter<PhoneDevicesAdapter.PhoneDeviceViewHolder>() {

    /**
     * The adapter's own list; the caller's rows are copied in, so later changes to the caller's
     * list do not show until updateDevices runs again.
     */
    private var devices: MutableList<UsbDeviceWithPermission> = mutableListOf()

    fun updateDevices(updatedDevices: List<UsbDeviceWithPermission>) {
        devices.clear()
        devices.addAll(updatedDevices)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneDeviceViewHolder {
        return PhoneDeviceViewHolder.from(listener, parent)
    }

    override fun onBindViewHolder(holder: PhoneDeviceViewHolder, position: Int) {
        holder.update(devices[position])
    }

    override fun getItemCount(): Int { return devices.size }


    class PhoneDeviceViewHolder(
        private val binding: ItemSimpleWithIconBinding,
        private val listener: OnItemClickListener<UsbDevice>,
        context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Resolved once when the holder is created rather than on every bind, so a recycled row
         * needs no new resource lookups.
         */
        private val deviceDescription = context.getString(R.string.device_description)
        private val deviceTitle = "%s %s"
        private val unknownDevice = context.getString(R.string.unknown_device)
        private val checkDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_check_circle)
        private val successColor = ResourceHelper.getColor(context, R.color.successColor)
        private val crossDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_error_circle_outline)
        private val dangerColor = ResourceHelper.getColor(context, R.color.errorColor)

        fun update(item: UsbDeviceWithPermission) {
            val device = item.device
            // A device can report a null product name, in which case the unknown-device label is
            // shown.
            binding.tvTitle.text = device.productName ?: unknownDevice
            // Product and vendor IDs are passed as integers into the device_description format
            // string.
            binding.tvSubTitle.text = String.format(deviceDescription, device.productId, device.vendorId)

            // Set again on every bind so a recycled row reports the device it now shows, not the
            // one it held before.
            binding.lnlContainer.setOnClickListener {
                listener.onItemClick(device)
            }

            // Both branches set the icon and its tint together, so a recycled row never keeps the
            // previous device's status.
            if (item.isGranted) {
                binding.imvStatus.setImageDrawable(checkDrawable)
                binding.imvStatus.imageTintList = ColorStateList.valueOf(successColor)
            }
            else {
                binding.imvStatus.setImageDrawable(crossDrawable)
                binding.imvStatus.imageTintList = ColorStateList.valueOf(dangerColor)
            }
        }


        companion object {
            fun from(listener: OnItemClickListener<UsbDevice>, parent: ViewGroup): PhoneDeviceViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // Inflated against the parent to get layout params but not attached, because the
                // RecyclerView attaches item views itself.
                val binding = ItemSimpleWithIconBinding.inflate(inflater, parent, false)
                return PhoneDeviceViewHolder(binding, listener, parent.context)
            }
        }
    }
}
