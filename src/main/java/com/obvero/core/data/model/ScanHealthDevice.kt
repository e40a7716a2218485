package com.obvero.core.data.model

/**
 * A supported health device found by a Bluetooth scan: its numeric and MAC-form hardware ids, its
 * type and model, the advertised name and manufacturer data, serial number and signal strength.
 */
data class ScanHealthDevice(
    var hwIdentifier: Long,
    val type: String?,
    val model: String,
    var hwid: String,
    val name: String?,
    val deviceName: String,
    val manufacturer: String?,
    val manufacturerData: String,
    val serialNumber: String?,
    val rssi: Int
)
