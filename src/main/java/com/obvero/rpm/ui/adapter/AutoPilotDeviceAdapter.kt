/*
 * Shows nullable device slots as HealthDeviceWidget rows and keeps a set of the hwids that the
 * scan has reported. updateDevices swaps the slots. setActiveDevice records an hwid and redraws
 * only its row, and only the first time. resetScanResults forgets every hwid. Binding combines
 * both kinds of state: mode sets the opacity of all rows, and the scanned set decides the
 * highlight.
 */
package com.obvero.rpm.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.widgets.HealthDeviceWidget

/**
 * The devices of the autopilot screen. A device found by the scan is highlighted; in DISABLED
 * mode (devices already measured) the rows are dimmed.
 */
class AutoPilotDeviceAdapter @JvmOverloads constructor(
    private val context: Context,
    private val mode: AdapterMode = AdapterMode.NORMAL
) : RecyclerView.Adapter<AutoPilotDeviceAdapter.ViewHolder>() {

    enum class AdapterMode { NORMAL, DISABLED }

    /**
     * A null slot gets no binding.
     */
    private val devices = mutableListOf<HealthDevice?>()
    /**
     * This set is kept apart from devices, so highlights survive updateDevices.
     */
    private val scannedHwids = mutableSetOf<String>()
    private var onItemClick: ((HealthDevice?) -> Unit)? = null

    class ViewHolder(val widget: HealthDeviceWidget) : RecyclerView.ViewHolder(widget)

    fun setOnItemClick(listener: (HealthDevice?) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDevices(list: List<HealthDevice?>) {
        devices.clear()
        devices.addAll(list)
        notifyDataSetChanged()
    }

    /** Marks the device as found by the scan. */
    fun setActiveDevice(device: HealthDevice) {
        // add returns false for an hwid already recorded, so repeated scan hits cause no redraw.
        // An hwid with no row yet is still recorded, and it highlights once a matching device
        // arrives through updateDevices.
        if (scannedHwids.add(device.hwid)) {
            val index = devices.indexOfFirst { it?.hwid == device.hwid }
            if (index >= 0) notifyItemChanged(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetScanResults() {
        scannedHwids.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The widget is built in code with the adapter's context. The layout params make it fill
        // the list's width.
        val widget = HealthDeviceWidget(context)
        widget.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(widget)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position] ?: return
        // When HardwareMapper doesn't know the model, updateDevice is skipped, but the opacity,
        // highlight and click below still apply.
        HardwareMapper[device.model]?.let { holder.widget.updateDevice(device, it) }
        holder.widget.alpha = if (mode == AdapterMode.DISABLED) 0.5f else 1f
        holder.widget.setBackgroundColor(
            if (scannedHwids.contains(device.hwid)) HIGHLIGHT else Color.TRANSPARENT
        )
        holder.widget.setOnClickListener { onItemClick?.invoke(device) }
    }

    override fun getItemCount(): Int = devices.size

    companion object {
        /**
         * A translucent highlight with alpha 0x33 of 0xFF, about 20% opaque.
         */
        private val HIGHLIGHT = Color.argb(0x33, 0x4C, 0xAF, 0x50)
    }
}
