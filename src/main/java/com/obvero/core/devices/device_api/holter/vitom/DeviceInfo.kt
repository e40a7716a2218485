package com.obvero.core.devices.device_api.holter.vitom

/**
 * The device-information packet: its payload is the device's JSON description.
 */
class DeviceInfo(buf: ByteArray) {
    val info: String = String(CheckMeResponse(buf).content, Charsets.US_ASCII).trimEnd('\u0000')

    override fun toString(): String = info
}
