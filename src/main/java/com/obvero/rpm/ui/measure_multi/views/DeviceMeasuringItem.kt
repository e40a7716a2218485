package com.obvero.rpm.ui.measure_multi.views

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.DeviceConstants.Types

/**
 * One device on the multi-measurement screen and where it stands: scanned for, connected
 * (measuring) or finished. Streaming devices (SpO2, holter) offer continuous measurement.
 */
data class DeviceMeasuringItem(
    val device: HealthDevice,
    var connected: Boolean,
    var finish: Boolean,
    var scanning: Boolean
) {
    var isContinuous: Boolean = false

    val hasContinuousControl: Boolean
        get() = device.type == Types.SPO2 || device.type == Types.HOLTER

    /** Takes over the other item's state (same device). */
    fun update(other: DeviceMeasuringItem) {
        connected = other.connected
        finish = other.finish
        scanning = other.scanning
        isContinuous = other.isContinuous
    }
}
