package com.obvero.core.devices.device_api.ecg

import com.obvero.core.devices.device_api.holter.vitom.CRCUtils
import java.util.concurrent.atomic.AtomicInteger

/**
 * Commands of the ECG recorder: header 0xA5, command, inverted command, 0x00, sequence number,
 * payload length (uint16), payload, CRC-8. Multi-byte fields are little-endian.
 */
object Er1BleCmd {
    const val HEADER: Byte = 0xA5.toByte()
    const val RT_DATA: Byte = 0x03
    const val FILE_LIST: Byte = 0xF1.toByte()
    const val READ_FILE_START: Byte = 0xF2.toByte()
    const val READ_FILE_DATA: Byte = 0xF3.toByte()
    const val READ_FILE_END: Byte = 0xF4.toByte()
    const val SYNC_TIME: Byte = 0xEC.toByte()

    /** Real-time data rate byte sent with RT_DATA. */
    private const val RT_RATE: Byte = 0x7D

    private val seq = AtomicInteger()

    @JvmStatic
    fun build(cmd: Byte, payload: ByteArray = ByteArray(0)): ByteArray {
        val buf = ByteArray(8 + payload.size)
        buf[0] = HEADER
        buf[1] = cmd
        buf[2] = cmd.toInt().inv().toByte()
        buf[3] = 0x00
        buf[4] = (seq.getAndIncrement() and 0xFF).toByte()
        buf[5] = (payload.size and 0xFF).toByte()
        buf[6] = (payload.size shr 8 and 0xFF).toByte()
        System.arraycopy(payload, 0, buf, 7, payload.size)
        buf[buf.size - 1] = CRCUtils.calCRC8(buf)
        return buf
    }

    @JvmStatic
    fun uint32(value: Int) = byteArrayOf(
        (value and 0xFF).toByte(), (value shr 8 and 0xFF).toByte(),
        (value shr 16 and 0xFF).toByte(), (value shr 24 and 0xFF).toByte()
    )

    /** Asks for the real-time parameters and wave. */
    @JvmStatic
    fun getRtRri(): ByteArray = build(RT_DATA, byteArrayOf(RT_RATE))

    /** Opens file name (zero-terminated characters) for reading from offset. */
    @JvmStatic
    fun readFileStart(name: ByteArray, offset: Int): ByteArray = build(READ_FILE_START, name + uint32(offset))

    /** Asks for the file's content from offset. */
    @JvmStatic
    fun readFileData(offset: Int): ByteArray = build(READ_FILE_DATA, uint32(offset))

    @JvmStatic
    fun readFileEnd(): ByteArray = build(READ_FILE_END)
}
