// Part of the replacement for com.rjakar.rxcom (not served): the serial manager over
// android.hardware.usb.UsbManager. Every attached device with a bulk OUT and a bulk IN endpoint
// counts as supported; it is connectible once the user has let the app use it.
package com.rjakar.rxcom

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.util.concurrent.ConcurrentHashMap

class SerialManagerImpl(context: Context) : SerialManager {
    private val usbManager = context.applicationContext.getSystemService(Context.USB_SERVICE) as UsbManager
    private val connections = ConcurrentHashMap<String, UsbDeviceConnection>()

    override val connectibleDevice: UsbDevice?
        get() = getSupportedDevices().firstOrNull { isConnectible(it) }

    override fun getSupportedDevices(): List<UsbDevice> =
        usbManager.deviceList.values.filter { bulkInterface(it) != null }

    override fun isConnectible(device: UsbDevice): Boolean = usbManager.hasPermission(device)

    override fun connect(device: UsbDevice): UsbDeviceConnection? {
        connections[device.deviceName]?.let { return it }
        if (!isConnectible(device)) return null
        val usbInterface = bulkInterface(device) ?: return null
        val connection = usbManager.openDevice(device) ?: return null
        if (!connection.claimInterface(usbInterface, true)) {
            connection.close()
            return null
        }
        connections[device.deviceName] = connection
        return connection
    }

    override fun disconnect(device: UsbDevice, force: Boolean) {
        val connection = connections.remove(device.deviceName) ?: return
        bulkInterface(device)?.let { connection.releaseInterface(it) }
        connection.close()
    }

    internal fun endpoints(device: UsbDevice): Pair<UsbEndpoint, UsbEndpoint>? {
        val usbInterface = bulkInterface(device) ?: return null
        val endpoints = (0 until usbInterface.endpointCount).map { usbInterface.getEndpoint(it) }
            .filter { it.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
        val out = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_OUT } ?: return null
        val input = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_IN } ?: return null
        return out to input
    }

    private fun bulkInterface(device: UsbDevice): UsbInterface? =
        (0 until device.interfaceCount).map { device.getInterface(it) }.firstOrNull { usbInterface ->
            val bulk = (0 until usbInterface.endpointCount).map { usbInterface.getEndpoint(it) }
                .filter { it.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
            bulk.any { it.direction == UsbConstants.USB_DIR_OUT } && bulk.any { it.direction == UsbConstants.USB_DIR_IN }
        }
}
