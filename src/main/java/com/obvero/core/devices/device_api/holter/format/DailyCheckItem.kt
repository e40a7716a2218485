package com.obvero.core.devices.device_api.holter.format

import java.util.Date

/**
 * One daily check (17 bytes): time, heart rate (uint16), QRS (ms), ST (signed, 0.01 mV), SpO2,
 * PI (tenths), blood-pressure flag (0 none, 1 systolic, 2 relative), blood pressure, result face.
 */
class DailyCheckItem(bytes: ByteArray) {
    val date: Date = CheckMeDate.read(bytes)
    val hr: Int = CheckMeDate.u16(bytes, 7)
    val qrs: Int = CheckMeDate.u8(bytes, 9)
    val st: Int = bytes[10].toInt()
    val spo2: Int = CheckMeDate.u8(bytes, 11)
    val pi: Float = CheckMeDate.u8(bytes, 12) / 10f
    val bpFlag: Int = CheckMeDate.u8(bytes, 13)
    val bp: Int = CheckMeDate.u16(bytes, 14)
    val face: Int = CheckMeDate.u8(bytes, 16)
    val timeString: String = CheckMeDate.timeString(date)

    override fun toString(): String =
        "DailyCheckItem(date=$date, hr=$hr, qrs=$qrs, st=$st, spo2=$spo2, pi=$pi, bpFlag=$bpFlag, bp=$bp, face=$face)"
}
