package com.obvero.core.devices

import android.os.Looper
import com.obvero.core.ble.BleManager
import com.obvero.core.devices.device_api.thermometer.fora_ir20.ForaIr20Command
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helper: the FORA IR20 thermometer's side (one port takes the commands and notifies the answers, ForaIr20Command frames). */
object ThermometerDevices {
    val SERVICE: UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd123")
    val PORT: UUID = UUID.fromString("00001524-1212-efde-1523-785feabcd123")

    /**
     * Offers the port once the app has opened its [link]th GATT link to [mac] and answers from two stored records:
     * record 1 taken 2024-05-06 07:08, 36.5 °C (ear); record 0 taken 2024-05-07 20:30, 37.2 °C.
     */
    fun foraIr20(mac: String, link: Int = 1): BlePeer {
        val bt = BleManager.getInstance(RuntimeEnvironment.getApplication()).getBluetoothDevice(mac)
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(bt).bluetoothGatts.size < link) {
            check(System.currentTimeMillis() < deadline) { "the app never opened GATT link $link to $mac" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val peer = BlePeer(bt).service(SERVICE, PORT to (BlePeer.NOTIFY or BlePeer.WRITE))
        peer.onWrite = { _, cmd ->
            // d0-d3 of the answer: count; packed date, minute, hour | site << 5; tenths of °C
            val data = when (cmd[1].toInt() to cmd[2].toInt()) {
                0x2B to 0 -> intArrayOf(2, 0, 0, 0)
                0x25 to 1 -> intArrayOf(0xA6, 0x30, 8, 7 or (1 shl 5))
                0x26 to 1 -> intArrayOf(0x6D, 0x01, 0, 0)
                0x25 to 0 -> intArrayOf(0xA7, 0x30, 30, 20)
                0x26 to 0 -> intArrayOf(0x74, 0x01, 0, 0)
                else -> null
            }
            data?.let { peer.awaitEnabled(PORT).notify(PORT, ForaIr20Command.frame(cmd[1], it[0], it[1], it[2], it[3])) }
        }
        return peer.connect()
    }
}
