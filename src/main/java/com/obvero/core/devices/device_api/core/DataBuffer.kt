package com.obvero.core.devices.device_api.core

/**
 * Reads typed values out of a characteristic value the way BluetoothGattCharacteristic does;
 * format codes are those of BluetoothGattCharacteristic (low nibble = size in bytes), multi-byte
 * values little-endian.
 */
class DataBuffer(val value: ByteArray?) {

    /** The value at offset; 0 when the bytes do not reach that far. */
    fun getIntValue(formatType: Int, offset: Int): Int {
        val bytes = value ?: return 0
        if (offset + typeLen(formatType) > bytes.size) return 0
        return when (formatType) {
            FORMAT_UINT8 -> unsigned(bytes[offset])
            FORMAT_UINT16 -> unsigned(bytes[offset]) + (unsigned(bytes[offset + 1]) shl 8)
            FORMAT_UINT32 -> unsigned(bytes[offset]) + (unsigned(bytes[offset + 1]) shl 8) +
                (unsigned(bytes[offset + 2]) shl 16) + (unsigned(bytes[offset + 3]) shl 24)
            FORMAT_SINT8 -> signed(unsigned(bytes[offset]), 8)
            FORMAT_SINT16 -> signed(unsigned(bytes[offset]) + (unsigned(bytes[offset + 1]) shl 8), 16)
            FORMAT_SINT32 -> unsigned(bytes[offset]) + (unsigned(bytes[offset + 1]) shl 8) +
                (unsigned(bytes[offset + 2]) shl 16) + (unsigned(bytes[offset + 3]) shl 24)
            else -> 0
        }
    }

    /**
     * IEEE-11073 SFLOAT (4-bit exponent, 12-bit mantissa) or FLOAT (8-bit exponent, 24-bit
     * mantissa); 0 when the bytes do not reach that far.
     */
    fun getFloatValue(formatType: Int, offset: Int): Float {
        val bytes = value ?: return 0f
        if (offset + typeLen(formatType) > bytes.size) return 0f
        return when (formatType) {
            FORMAT_SFLOAT -> {
                val raw = unsigned(bytes[offset]) + (unsigned(bytes[offset + 1]) shl 8)
                val mantissa = signed(raw and 0x0FFF, 12)
                val exponent = signed(raw shr 12, 4)
                (mantissa * Math.pow(10.0, exponent.toDouble())).toFloat()
            }
            FORMAT_FLOAT -> {
                val mantissa = signed(
                    unsigned(bytes[offset]) + (unsigned(bytes[offset + 1]) shl 8) + (unsigned(bytes[offset + 2]) shl 16),
                    24
                )
                val exponent = bytes[offset + 3].toInt()
                (mantissa * Math.pow(10.0, exponent.toDouble())).toFloat()
            }
            else -> 0f
        }
    }

    private fun typeLen(formatType: Int) = formatType and 0xF

    private fun unsigned(b: Byte) = b.toInt() and 0xFF

    private fun signed(value: Int, bits: Int): Int =
        if (value and (1 shl (bits - 1)) != 0) value - (1 shl bits) else value

    companion object {
        const val FORMAT_UINT8 = 0x11
        const val FORMAT_UINT16 = 0x12
        const val FORMAT_UINT32 = 0x14
        const val FORMAT_SINT8 = 0x21
        const val FORMAT_SINT16 = 0x22
        const val FORMAT_SINT32 = 0x24
        const val FORMAT_SFLOAT = 0x32
        const val FORMAT_FLOAT = 0x34
    }
}
