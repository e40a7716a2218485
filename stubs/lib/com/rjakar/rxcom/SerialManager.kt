// Part of the replacement for com.rjakar.rxcom (USB serial library for the phone-line modem, not
// served): finding and opening the modem on the USB port. A plain stand-in for the modem side.
package com.rjakar.rxcom

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection

interface SerialManager {
    /** The first supported device the app may open, or null. */
    val connectibleDevice: UsbDevice?

    fun getSupportedDevices(): List<UsbDevice>

    fun isConnectible(device: UsbDevice): Boolean

    /** Opens the device; null when it can not be opened. */
    fun connect(device: UsbDevice): UsbDeviceConnection?

    fun disconnect(device: UsbDevice, force: Boolean)
}
