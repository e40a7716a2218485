package com.obvero.core.devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Looper
import com.obvero.core.ble.BleManager
import com.obvero.core.devices.device_api.ecg.Er1BleCmd
import com.obvero.core.devices.device_api.holter.vitom.CRCUtils
import java.util.UUID
import java.util.concurrent.Executors
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helper: the CheckMe holter's and the VBeat recorder's side (one service, packets framed with CRC-8, file services). */
object EcgDevices {
    val SERVICE: UUID = UUID.fromString("14839ac4-7d7e-415c-9a42-167340cf2339")
    val WRITE: UUID = UUID.fromString("8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3")
    val NOTIFY: UUID = UUID.fromString("0734594a-a8e7-4b1a-a6b1-cd5243059a57")

    /** Offers the devices' service once the app opens its GATT link to [mac]; each command written is answered with [answer]'s bytes, in notifications of [chunk] bytes. */
    fun peer(mac: String, chunk: Int = 20, answer: (ByteArray) -> ByteArray? = { null }): BlePeer {
        val bt = BleManager.getInstance(RuntimeEnvironment.getApplication()).getBluetoothDevice(mac)
        // the screens open the link from the main thread
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(bt).bluetoothGatts.isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "the app never opened a GATT link to $mac" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val peer = BlePeer(bt).service(SERVICE, WRITE to BlePeer.WRITE, NOTIFY to BlePeer.NOTIFY)
        val device = Executors.newSingleThreadExecutor()
        peer.onWrite = { _, cmd -> answer(cmd)?.let { bytes -> device.execute { bytes.toList().chunked(chunk).forEach { peer.notify(NOTIFY, it.toByteArray()) } } } }
        return peer.connect()
    }

    /** The device advertises under [name] once the app scans for it. */
    fun advertise(mac: String, name: String) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val deadline = System.currentTimeMillis() + 10_000
        while (scanner.scanCallbacks.isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "the app never scanned" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        scanner.scanCallbacks.first().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, System.nanoTime()))
    }

    /** A device packet: header, command, inverted command, two bytes (package number or type and sequence), length, payload, CRC-8. */
    fun frame(header: Int, cmd: Int, b3: Int, b4: Int, payload: ByteArray): ByteArray {
        val buf = byteArrayOf(header.toByte(), cmd.toByte(), cmd.inv().toByte(), b3.toByte(), b4.toByte(),
            payload.size.toByte(), (payload.size shr 8).toByte()) + payload + 0
        buf[buf.size - 1] = CRCUtils.calCRC8(buf)
        return buf
    }

    fun u16(bytes: ByteArray, i: Int) = (bytes[i].toInt() and 0xFF) or ((bytes[i + 1].toInt() and 0xFF) shl 8)

    fun u32(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte())

    /** The holter's file service: start (0x03) answers the size or refuses (0x01), 0x04 a 512-byte package, 0x05 closes. */
    fun holterFiles(files: Map<String, ByteArray>): (ByteArray) -> ByteArray? {
        var open = ByteArray(0)
        return { cmd ->
            check(cmd[0] == 0xAA.toByte() && cmd[2] == cmd[1].toInt().inv().toByte() && cmd.last() == CRCUtils.calCRC8(cmd))
            val pkg = u16(cmd, 3)
            when (cmd[1].toInt()) {
                0x03 -> files[String(cmd, 7, u16(cmd, 5) - 1)]?.let { open = it; frame(0x55, 0, 0, 0, u32(it.size)) }
                    ?: frame(0x55, 1, 0, 0, ByteArray(0))
                0x04 -> frame(0x55, 0, pkg and 0xFF, pkg shr 8, open.copyOfRange(pkg * 512, minOf(open.size, (pkg + 1) * 512)))
                0x05 -> frame(0x55, 0, 0, 0, ByteArray(0))
                else -> null
            }
        }
    }

    /** The recorder's file service: list (0xF1), open (0xF2), read from an offset (0xF3, 256 bytes), close (0xF4). */
    fun vbeatFiles(files: Map<String, ByteArray>): (ByteArray) -> ByteArray? {
        var open = ByteArray(0)
        return { cmd ->
            check(cmd[0] == 0xA5.toByte() && cmd[2] == cmd[1].toInt().inv().toByte() && cmd.last() == CRCUtils.calCRC8(cmd))
            val seq = cmd[4].toInt()
            val payload = cmd.copyOfRange(7, 7 + u16(cmd, 5))
            when (cmd[1]) {
                Er1BleCmd.FILE_LIST -> frame(0xA5, 0xF1, 1, seq, byteArrayOf(files.size.toByte()) +
                    files.flatMap { (name, bytes) -> (name.toByteArray().copyOf(16) + u32(bytes.size) + ByteArray(4)).toList() })
                Er1BleCmd.READ_FILE_START -> files[String(payload, 0, payload.indexOf(0))]?.let { open = it; frame(0xA5, 0xF2, 1, seq, u32(it.size)) }
                    ?: frame(0xA5, 0xF2, 0, seq, ByteArray(0))
                Er1BleCmd.READ_FILE_DATA -> {
                    val offset = u16(payload, 0) or (u16(payload, 2) shl 16)
                    frame(0xA5, 0xF3, 1, seq, open.copyOfRange(offset, minOf(open.size, offset + 256)))
                }
                Er1BleCmd.READ_FILE_END -> frame(0xA5, 0xF4, 1, seq, ByteArray(0))
                else -> null
            }
        }
    }
}
