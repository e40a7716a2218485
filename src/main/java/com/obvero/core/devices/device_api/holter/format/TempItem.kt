package com.obvero.core.devices.device_api.holter.format

import java.util.Date

/**
 * One temperature check (11 bytes): time, mode (0 forehead, 1 object), temperature in tenths of
 * °C (uint16), result face.
 */
class TempItem(bytes: ByteArray) {
    val date: Date = CheckMeDate.read(bytes)
    val mode: Int = CheckMeDate.u8(bytes, 7)
    val temp: Float = CheckMeDate.u16(bytes, 8) / 10f
    val face: Int = CheckMeDate.u8(bytes, 10)

    override fun toString(): String = "TempItem(date=$date, mode=$mode, temp=$temp, face=$face)"
}
