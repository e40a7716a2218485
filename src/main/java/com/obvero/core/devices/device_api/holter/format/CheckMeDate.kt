package com.obvero.core.devices.device_api.holter.format

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Record times in the monitor's files: year (uint16, low byte first), month, day, hour, minute,
 * second. timeString (yyyyMMddHHmmss) is also the name of the record's own file.
 */
internal object CheckMeDate {
    const val SIZE = 7

    fun read(bytes: ByteArray, offset: Int = 0): Date {
        val calendar = Calendar.getInstance()
        calendar.set(
            (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8),
            (bytes[offset + 2].toInt() and 0xFF) - 1,
            bytes[offset + 3].toInt() and 0xFF,
            bytes[offset + 4].toInt() and 0xFF,
            bytes[offset + 5].toInt() and 0xFF,
            bytes[offset + 6].toInt() and 0xFF
        )
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    fun timeString(date: Date): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date)

    fun u8(bytes: ByteArray, offset: Int) = bytes[offset].toInt() and 0xFF

    fun u16(bytes: ByteArray, offset: Int) = u8(bytes, offset) or (u8(bytes, offset + 1) shl 8)
}
