package com.obvero.core.devices.device_api.holter.format

import java.util.Date

/**
 * One oximeter check (12 bytes): time, SpO2, pulse rate, PI (tenths), result face, reserved byte.
 */
class SPO2Item(bytes: ByteArray) {
    val date: Date = CheckMeDate.read(bytes)
    val spo2: Int = CheckMeDate.u8(bytes, 7)
    val pr: Int = CheckMeDate.u8(bytes, 8)
    val pi: Float = CheckMeDate.u8(bytes, 9) / 10f
    val imgResult: Int = CheckMeDate.u8(bytes, 10)

    override fun toString(): String = "SPO2Item(date=$date, spo2=$spo2, pr=$pr, pi=$pi, imgResult=$imgResult)"
}
