package com.obvero.core.devices.device_api.ecg

import java.util.Calendar

/**
 * Commands shared by the maker's recorders (same framing as Er1BleCmd).
 */
object UniversalBleCmd {
    @JvmStatic
    fun getFileList(): ByteArray = Er1BleCmd.build(Er1BleCmd.FILE_LIST)

    /** Sets the clock: year (uint16), month, day, hour, minute, second. */
    @JvmStatic
    fun syncTime(calendar: Calendar = Calendar.getInstance()): ByteArray {
        val year = calendar[Calendar.YEAR]
        return Er1BleCmd.build(
            Er1BleCmd.SYNC_TIME,
            byteArrayOf(
                (year and 0xFF).toByte(), (year shr 8).toByte(),
                (calendar[Calendar.MONTH] + 1).toByte(), calendar[Calendar.DAY_OF_MONTH].toByte(),
                calendar[Calendar.HOUR_OF_DAY].toByte(), calendar[Calendar.MINUTE].toByte(),
                calendar[Calendar.SECOND].toByte()
            )
        )
    }
}
