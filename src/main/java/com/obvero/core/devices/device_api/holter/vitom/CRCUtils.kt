package com.obvero.core.devices.device_api.holter.vitom

/**
 * CRC-8 (polynomial 0x07, initial value 0) of the monitors' packets. A packet's last byte holds
 * the CRC of all the bytes before it.
 */
object CRCUtils {
    private val TABLE = IntArray(256) { i ->
        var crc = i
        repeat(8) { crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1 }
        crc and 0xFF
    }

    /** CRC of every byte of buf except the last (the CRC slot). */
    @JvmStatic
    fun calCRC8(buf: ByteArray): Byte {
        var crc = 0
        for (i in 0 until buf.size - 1) crc = TABLE[(crc xor (buf[i].toInt() and 0xFF)) and 0xFF]
        return crc.toByte()
    }
}
