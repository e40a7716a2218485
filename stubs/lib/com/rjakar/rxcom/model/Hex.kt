// Part of the replacement for com.rjakar.rxcom (not served): hex text of bytes for logs.
package com.rjakar.rxcom.model

/**
 * Lower-case hex pairs without separator, e.g. [0x0A, 0xFF] gives "0aff".
 */
fun ByteArray.toHex(): String = joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
