package com.obvero.core.devices.device_api.holter.format

import java.util.Date

/**
 * One glucose reading (32 bytes): time, value in mg/dL (uint16), result face, then a
 * zero-padded ASCII note.
 */
class GlucoseItem(bytes: ByteArray) {
    val date: Date = CheckMeDate.read(bytes)
    val value: Int = CheckMeDate.u16(bytes, 7)
    val face: Int = CheckMeDate.u8(bytes, 9)
    val note: String = String(bytes.copyOfRange(10, bytes.size), Charsets.US_ASCII).trimEnd('\u0000')

    override fun toString(): String = "GlucoseItem(date=$date, value=$value, face=$face, note=$note)"
}
