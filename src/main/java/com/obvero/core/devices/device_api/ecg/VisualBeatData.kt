package com.obvero.core.devices.device_api.ecg

/**
 * A real-time packet of the recorder: 20 bytes of parameters, then the wave.
 */
class VisualBeatData(bytes: ByteArray) {

    /**
     * hr (uint16), sys_flag, percent (battery), record_time (uint32, seconds recorded, at offset
     * 8), run_status (offset 12).
     */
    class Status(bytes: ByteArray) {
        val hr: Int = u16(bytes, 0)
        val sys_flag: Int = bytes[2].toInt() and 0xFF
        val percent: Int = bytes[3].toInt() and 0xFF
        val record_time: Int = u16(bytes, 8) or (u16(bytes, 10) shl 16)
        val run_status: Int = bytes[12].toInt() and 0xFF
    }

    /** sampling_num (uint16), then that many int16 samples. */
    class RtWave(bytes: ByteArray) {
        val sampling_num: Int = if (bytes.size >= 2) u16(bytes, 0) else 0
        val wave_data: IntArray = IntArray(minOf(sampling_num, (bytes.size - 2).coerceAtLeast(0) / 2)) {
            (u16(bytes, 2 + 2 * it)).toShort().toInt()
        }
    }

    val status = Status(bytes.copyOfRange(0, PARAM_SIZE))
    val rtWave = RtWave(bytes.copyOfRange(PARAM_SIZE, bytes.size))

    companion object {
        const val PARAM_SIZE = 20

        private fun u16(bytes: ByteArray, offset: Int) =
            (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8)
    }
}
