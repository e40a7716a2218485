package com.obvero.core.devices.device_api.thermometer.fora_ir20

import com.obvero.core.devices.device_api.core.DataBuffer
import java.util.Calendar

object ForaIr20DataParser {

    /** Time of a stored record (answer to 0x25). */
    data class TimeContext(val isFahrenheit: Boolean, val timestamp: Long, val measureType: Int)

    /** Value of a stored record (answer to 0x26), in °C. */
    data class TemperatureContext(val objectTemp: Float)

    /**
     * Temperature Measurement (0x2A1C): flags (bit 0 Fahrenheit, bit 1 time stamp, bit 2 type),
     * IEEE-11073 FLOAT, optional date-time (uint16 year, month, day, hour, minute, second),
     * optional type byte.
     */
    @JvmStatic
    fun parse2A1C(bytes: ByteArray): ForaThermoResponse {
        require(bytes.size >= 5)
        val buffer = DataBuffer(bytes)
        val flags = buffer.getIntValue(DataBuffer.FORMAT_UINT8, 0)
        val temp = buffer.getFloatValue(DataBuffer.FORMAT_FLOAT, 1)
        var pos = 5
        var timestamp = System.currentTimeMillis()
        if (flags and 0x02 != 0) {
            val calendar = Calendar.getInstance()
            calendar.set(
                buffer.getIntValue(DataBuffer.FORMAT_UINT16, pos),
                buffer.getIntValue(DataBuffer.FORMAT_UINT8, pos + 2) - 1,
                buffer.getIntValue(DataBuffer.FORMAT_UINT8, pos + 3),
                buffer.getIntValue(DataBuffer.FORMAT_UINT8, pos + 4),
                buffer.getIntValue(DataBuffer.FORMAT_UINT8, pos + 5),
                buffer.getIntValue(DataBuffer.FORMAT_UINT8, pos + 6)
            )
            calendar.set(Calendar.MILLISECOND, 0)
            timestamp = calendar.timeInMillis
            pos += 7
        }
        val type = if (flags and 0x04 != 0) buffer.getIntValue(DataBuffer.FORMAT_UINT8, pos) else 0
        return ForaThermoResponse(temp, flags and 0x01 != 0, timestamp, type)
    }

    /** Number of stored records: d0-d1, low byte first. */
    @JvmStatic
    fun parse2bCmd(bytes: ByteArray): Int = DataBuffer(bytes).getIntValue(DataBuffer.FORMAT_UINT16, 2)

    /**
     * d0-d1: date packed as in ForaIr20Command.dateTimeCommand; d2 the minute; d3 the hour
     * (bits 0-4) and the body site (bits 5-7).
     */
    @JvmStatic
    fun parse25Cmd(bytes: ByteArray): TimeContext {
        val buffer = DataBuffer(bytes)
        val date = buffer.getIntValue(DataBuffer.FORMAT_UINT16, 2)
        val minute = buffer.getIntValue(DataBuffer.FORMAT_UINT8, 4)
        val d3 = buffer.getIntValue(DataBuffer.FORMAT_UINT8, 5)
        val calendar = Calendar.getInstance()
        calendar.set((date shr 9) + 2000, (date shr 5 and 0x0F) - 1, date and 0x1F, d3 and 0x1F, minute, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return TimeContext(false, calendar.timeInMillis, d3 shr 5)
    }

    /** d0-d1: the object temperature in tenths of °C, low byte first. */
    @JvmStatic
    fun parse26Cmd(bytes: ByteArray): TemperatureContext =
        TemperatureContext(DataBuffer(bytes).getIntValue(DataBuffer.FORMAT_UINT16, 2) / 10f)
}
