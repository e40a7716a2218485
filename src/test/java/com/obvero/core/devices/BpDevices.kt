package com.obvero.core.devices

import android.bluetooth.BluetoothDevice
import java.util.UUID

/** Test helper: the AlphaMed cuff's side. */
object BpDevices {
    /** Notifies the cuff's frames. */
    val RX: UUID = BlePeer.uuid("FFF1")

    /** Takes the app's commands. */
    val TX: UUID = BlePeer.uuid("FFF2")

    /** Offers the cuff's services on [device] (2A19 holds a battery level of 90) and connects once the app has opened its link. */
    fun cuff(device: BluetoothDevice): BlePeer = BlePeer(device)
        .service(BlePeer.uuid("FFF0"), RX to BlePeer.NOTIFY, TX to BlePeer.WRITE)
        .service(BlePeer.uuid("180F"), BlePeer.uuid("2A19") to BlePeer.READ, value = mapOf(BlePeer.uuid("2A19") to byteArrayOf(90)))
        .connect()
}
