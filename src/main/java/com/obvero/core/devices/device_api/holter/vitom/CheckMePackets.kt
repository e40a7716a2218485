package com.obvero.core.devices.device_api.holter.vitom

/**
 * Packet layout of the monitor's file protocol: header (0xAA from the app, 0x55 from the
 * device), command, inverted command, package number (uint16), payload length (uint16), payload,
 * CRC-8. Multi-byte fields are little-endian.
 */
internal object CheckMePackets {
    const val HOST_HEADER: Byte = 0xAA.toByte()
    const val CMD_START_READ: Byte = 0x03
    const val CMD_READ_CONTENT: Byte = 0x04
    const val CMD_END_READ: Byte = 0x05
    const val HEADER_SIZE = 7

    fun build(cmd: Byte, pkgNo: Int, payload: ByteArray = ByteArray(0)): ByteArray {
        val buf = ByteArray(HEADER_SIZE + payload.size + 1)
        buf[0] = HOST_HEADER
        buf[1] = cmd
        buf[2] = cmd.toInt().inv().toByte()
        buf[3] = (pkgNo and 0xFF).toByte()
        buf[4] = (pkgNo shr 8 and 0xFF).toByte()
        buf[5] = (payload.size and 0xFF).toByte()
        buf[6] = (payload.size shr 8 and 0xFF).toByte()
        System.arraycopy(payload, 0, buf, HEADER_SIZE, payload.size)
        buf[buf.size - 1] = CRCUtils.calCRC8(buf)
        return buf
    }

    fun u16(bytes: ByteArray, offset: Int): Int =
        (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8)

    fun u32(bytes: ByteArray, offset: Int): Int =
        u16(bytes, offset) or (u16(bytes, offset + 2) shl 16)
}
