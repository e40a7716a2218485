package com.obvero.rpm.ui.phoneline_setup

import android.hardware.usb.UsbDevice

/**
 * An attached USB device and whether the app may open it.
 */
data class UsbDeviceWithPermission(
    val device: UsbDevice,
    val isGranted: Boolean
)
