package com.obvero.core.devices

import android.bluetooth.BluetoothDevice
import com.obvero.core.devices.device_api.pedometer.and987.AND987Cmd
import com.obvero.core.devices.device_api.pedometer.and987.AndConstants
import java.util.UUID

/** Test helper: the AND 987 pedometer's side. */
object PedometerDevices {
    /**
     * Offers the pedometer's service on [device]; it answers the step request with the clock
     * check's [timeStatus], then 0x0001E240 = 123456 steps. The second command is written as soon
     * as the first is acknowledged, so both answers follow it, in command order. Not yet connected.
     */
    fun and987(device: BluetoothDevice, timeStatus: Byte): BlePeer {
        val peer = BlePeer(device).service(
            UUID.fromString("f000ad00-0451-4000-b000-000000000000"),
            AndConstants.PP_COMMAND to BlePeer.WRITE,
            AndConstants.PP_NOTIFY to BlePeer.NOTIFY
        )
        peer.onWrite = { _, command ->
            if (command[0] == AND987Cmd.OP_PEDOMETER_INFO) {
                peer.notify(AndConstants.PP_NOTIFY, byteArrayOf(AND987Cmd.OP_TIME, timeStatus))
                peer.notify(AndConstants.PP_NOTIFY, byteArrayOf(AND987Cmd.OP_PEDOMETER_INFO, 0x40, 0xE2.toByte(), 0x01, 0x00))
            }
        }
        return peer
    }
}
