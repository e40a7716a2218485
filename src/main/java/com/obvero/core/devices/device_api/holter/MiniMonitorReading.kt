package com.obvero.core.devices.device_api.holter

/**
 * One live packet of the monitor: heart rate, SpO2, PI (tenths), pulse rate, pulse beep flag,
 * battery (%), QRS (ms), ST (signed), PVCs, R mark, sample count n, then n ECG samples (int16,
 * low byte first) and n pleth samples (uint8).
 */
class MiniMonitorReading(bytes: ByteArray) {
    val ecgHR: Int = u8(bytes, 0)
    val spo2: Int = u8(bytes, 1)
    val spoPI: Int = u8(bytes, 2)
    val spoPR: Int = u8(bytes, 3)
    val spoPulse: Int = u8(bytes, 4)
    val battery: Int = u8(bytes, 5)
    val ecgQRS: Int = u8(bytes, 6)
    val ecgST: Int = bytes[7].toInt()
    val ecgPVS: Int = u8(bytes, 8)
    val ecgR: Int = u8(bytes, 9)
    private val count: Int = minOf(u8(bytes, 10), (bytes.size - HEADER) / 3)
    val wave: ShortArray = ShortArray(count) {
        ((bytes[HEADER + 2 * it].toInt() and 0xFF) or (bytes[HEADER + 2 * it + 1].toInt() shl 8)).toShort()
    }
    val pleth: ShortArray = ShortArray(count) { (bytes[HEADER + 2 * count + it].toInt() and 0xFF).toShort() }

    private fun u8(bytes: ByteArray, i: Int) = bytes[i].toInt() and 0xFF

    companion object {
        private const val HEADER = 11
    }
}
