package com.obvero.core.helper

import timber.log.Timber

/**
 * Logging of BLE command bytes.
 */
object MessageHelper {

    @JvmStatic
    @JvmOverloads
    fun logCommand(bytes: ByteArray?, tag: String = "BleCommand") {
        Timber.tag(tag).d("command: %s", bytesToHexDash(bytes))
    }

    /**
     * "0aff" style, lower case, no separator.
     */
    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String =
        bytes?.joinToString("") { String.format("%02x", it.toInt() and 0xFF) } ?: ""

    /**
     * "0A-FF" style.
     */
    @JvmStatic
    fun bytesToHexDash(bytes: ByteArray?): String =
        bytes?.joinToString("-") { String.format("%02X", it.toInt() and 0xFF) } ?: ""
}
