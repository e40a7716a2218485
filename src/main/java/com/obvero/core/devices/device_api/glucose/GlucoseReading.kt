package com.obvero.core.devices.device_api.glucose

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvero.core.devices.device_api.core.DataBuffer
import java.util.Calendar

/**
 * One Glucose Measurement (0x2A18): flags, sequence number, base time, optional time offset
 * (minutes), optional concentration (SFLOAT in kg/L or mol/L) with type/location, optional sensor
 * status. mgdl is the concentration in mg/dL, time the reading's time in ms.
 */
class GlucoseReading() {
    var sequence: Int = 0
    var time: Long = 0
    var mgdl: Double = 0.0
    var contextReading: ContextReading? = null

    constructor(data: ByteArray) : this() {
        val buffer = DataBuffer(data)
        val flags = buffer.getIntValue(DataBuffer.FORMAT_UINT8, 0)
        var pos = 1
        sequence = buffer.getIntValue(DataBuffer.FORMAT_UINT16, pos)
        pos += 2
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
        pos += 7
        if (flags and TIME_OFFSET_PRESENT != 0) {
            calendar.add(Calendar.MINUTE, buffer.getIntValue(DataBuffer.FORMAT_SINT16, pos))
            pos += 2
        }
        time = calendar.timeInMillis
        if (flags and CONCENTRATION_PRESENT != 0) {
            val value = buffer.getFloatValue(DataBuffer.FORMAT_SFLOAT, pos).toDouble()
            mgdl = if (flags and UNITS_MOL_PER_L != 0) {
                // mol/L -> mmol/L -> mg/dL
                value * 1000 * MGDL_PER_MMOL
            } else {
                // kg/L -> mg/dL
                value * 100000
            }
        }
    }

    override fun toString(): String = "GlucoseReading(sequence=$sequence, time=$time, mgdl=$mgdl, context=$contextReading)"

    companion object {
        private const val TIME_OFFSET_PRESENT = 0x01
        private const val CONCENTRATION_PRESENT = 0x02
        private const val UNITS_MOL_PER_L = 0x04
        private const val MGDL_PER_MMOL = 18.0182

        /** The readings as one JSON string, so they fit in a Bundle. */
        @JvmStatic
        fun convert(readings: List<GlucoseReading>): String = Gson().toJson(readings)

        /** The readings back from convert's string; empty for an empty or unreadable one. */
        @JvmStatic
        fun convert(data: String): List<GlucoseReading> = try {
            Gson().fromJson<List<GlucoseReading>>(data, object : TypeToken<List<GlucoseReading>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
