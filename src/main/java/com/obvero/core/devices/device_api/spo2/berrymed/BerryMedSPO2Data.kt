package com.obvero.core.devices.device_api.spo2.berrymed

/**
 * One 5-byte frame of the BerryMed oximeter stream: byte 0 has bit 7 set (frame start) and
 * the signal strength in bits 0-3; byte 1 the pleth sample (bits 0-6); byte 2 the bar graph
 * (bits 0-3) and bit 7 of the pulse rate in bit 6; byte 3 the pulse rate bits 0-6; byte 4 SpO2.
 * Pulse 255 and SpO2 127 mean no reading; pi is not carried (-1).
 */
class BerryMedSPO2Data(
    val spo2: Int,
    val heartRate: Int,
    val pi: Double,
    val plethByte: Int
) {
    companion object {
        const val FRAME_SIZE = 5

        /** The frame at offset, or null when it does not start a frame. */
        @JvmStatic
        fun parse(bytes: ByteArray, offset: Int = 0): BerryMedSPO2Data? {
            if (bytes.size < offset + FRAME_SIZE || bytes[offset].toInt() and 0x80 == 0) return null
            val pleth = bytes[offset + 1].toInt() and 0x7F
            val pulse = (bytes[offset + 3].toInt() and 0x7F) or ((bytes[offset + 2].toInt() and 0x40) shl 1)
            val spo2 = bytes[offset + 4].toInt() and 0x7F
            return BerryMedSPO2Data(if (spo2 == 127) -1 else spo2, if (pulse == 255) -1 else pulse, -1.0, pleth)
        }
    }
}
