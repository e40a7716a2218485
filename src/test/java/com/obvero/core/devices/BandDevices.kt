package com.obvero.core.devices

import android.bluetooth.BluetoothDevice
import com.obvero.core.devices.device_api.band.t1.T01Band
import java.util.UUID

/** Test helper: the T01 band's side (Nordic-UART style link, AB-framed commands and replies). */
object BandDevices {
    val T01_SERVICE: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")

    /** Takes the app's commands. */
    val T01_RX: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")

    /** Notifies the band's replies. */
    val T01_TX: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")

    /** A one-key result: AB 00 0A FF 32 80, heart rate, SpO2, systolic, diastolic, 0, whole °C, tenths. */
    fun oneKeyFrame(heartRate: Int, spo2: Int, systolic: Int, diastolic: Int, celsius: Int, tenths: Int) =
        intArrayOf(0xAB, 0, 0x0A, 0xFF, 0x32, 0x80, heartRate, spo2, systolic, diastolic, 0, celsius, tenths)
            .map { it.toByte() }.toByteArray()

    /** Offers the band's service on [device]; the one-key start is answered with [oneKey]. */
    fun t01(device: BluetoothDevice, oneKey: ByteArray? = null): BlePeer {
        val peer = BlePeer(device).service(T01_SERVICE, T01_RX to BlePeer.WRITE, T01_TX to BlePeer.NOTIFY)
        if (oneKey != null) {
            peer.onWrite = { _, cmd -> if (cmd[4] == 0x32.toByte() && cmd[6] == T01Band.START_MEASURE) peer.notify(T01_TX, oneKey) }
        }
        return peer
    }
}
