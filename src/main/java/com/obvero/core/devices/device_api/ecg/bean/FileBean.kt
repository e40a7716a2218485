package com.obvero.core.devices.device_api.ecg.bean

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One recording on the recorder: its file name (16 bytes, zero-padded ASCII, the recording's
 * time as yyyyMMddHHmmss), size (uint32) and CRC (4 bytes).
 */
class FileBean(entry: ByteArray) {
    val fileName: String = String(entry, 0, 16, Charsets.US_ASCII).trimEnd('\u0000')
    val size: Int = (entry[16].toInt() and 0xFF) or ((entry[17].toInt() and 0xFF) shl 8) or
        ((entry[18].toInt() and 0xFF) shl 16) or ((entry[19].toInt() and 0xFF) shl 24)
    val fileCrc: ByteArray = entry.copyOfRange(20, 24)

    /** The name the file is read by. */
    val timeString: String
        get() = fileName

    val date: Date
        get() = try {
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(fileName) ?: Date(0)
        } catch (e: Exception) {
            Date(0)
        }

    companion object {
        const val ENTRY_SIZE = 24
    }
}
