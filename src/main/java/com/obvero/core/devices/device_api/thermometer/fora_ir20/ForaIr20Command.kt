package com.obvero.core.devices.device_api.thermometer.fora_ir20

import java.util.Calendar

/**
 * Command frames of the thermometer's serial protocol: start byte 0x51, command, four data bytes,
 * stop byte 0xA3, then the low byte of the sum of the seven bytes before it. The device answers
 * with a frame of the same form and command.
 */
object ForaIr20Command {
    const val START: Byte = 0x51
    const val STOP: Byte = 0xA3.toByte()
    const val CMD_TIME_OF_RECORD: Byte = 0x25
    const val CMD_VALUE_OF_RECORD: Byte = 0x26
    const val CMD_NUMBER_OF_STORAGE: Byte = 0x2B
    const val CMD_WRITE_TIME: Byte = 0x33
    const val CMD_TURN_OFF: Byte = 0x50

    @JvmStatic
    fun frame(cmd: Byte, d0: Int = 0, d1: Int = 0, d2: Int = 0, d3: Int = 0): ByteArray {
        val bytes = byteArrayOf(START, cmd, d0.toByte(), d1.toByte(), d2.toByte(), d3.toByte(), STOP, 0)
        bytes[7] = checksum(bytes)
        return bytes
    }

    /** Low byte of the sum of the first seven bytes. */
    @JvmStatic
    fun checksum(bytes: ByteArray): Byte {
        var sum = 0
        for (i in 0 until 7) sum += bytes[i].toInt() and 0xFF
        return sum.toByte()
    }

    @JvmStatic
    fun turnOffCommand(): ByteArray = frame(CMD_TURN_OFF)

    @JvmStatic
    fun readNumberOfStorageCommand(): ByteArray = frame(CMD_NUMBER_OF_STORAGE)

    /** index is the record number, newest first (0), low byte first. */
    @JvmStatic
    fun readTimeOfRecordCommand(index: Int): ByteArray = frame(CMD_TIME_OF_RECORD, index and 0xFF, index shr 8 and 0xFF)

    @JvmStatic
    fun readValueOfRecordCommand(index: Int): ByteArray = frame(CMD_VALUE_OF_RECORD, index and 0xFF, index shr 8 and 0xFF)

    /**
     * Sets the clock: d0-d1 hold the date packed as year-2000 (7 bits), month (4 bits) and day
     * (5 bits), d2 the minute, d3 the hour.
     */
    @JvmStatic
    fun dateTimeCommand(calendar: Calendar): ByteArray {
        val date = packDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
        return frame(CMD_WRITE_TIME, date and 0xFF, date shr 8, calendar[Calendar.MINUTE], calendar[Calendar.HOUR_OF_DAY])
    }

    @JvmStatic
    fun packDate(year: Int, month: Int, day: Int): Int = ((year - 2000) shl 9) or (month shl 5) or day
}
