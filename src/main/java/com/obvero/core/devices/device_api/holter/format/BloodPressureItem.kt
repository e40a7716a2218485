package com.obvero.core.devices.device_api.holter.format

import java.util.Date

/**
 * One blood-pressure reading (11 bytes): time, systolic, diastolic, pulse rate, result face.
 */
class BloodPressureItem(bytes: ByteArray) {
    val date: Date = CheckMeDate.read(bytes)
    val sys: Int = CheckMeDate.u8(bytes, 7)
    val dia: Int = CheckMeDate.u8(bytes, 8)
    val pr: Int = CheckMeDate.u8(bytes, 9)
    val face: Int = CheckMeDate.u8(bytes, 10)

    override fun toString(): String = "BloodPressureItem(date=$date, sys=$sys, dia=$dia, pr=$pr, face=$face)"
}
