/*
 * Holds one parsed reading and turns it into a MeasureResult whose body temperature is always in
 * Celsius.
 */
package com.obvero.core.devices.device_api.thermometer.and_201

import com.obvero.core.data.model.MeasureResult
import com.obvero.omh.RecordBuilder

/**
 * By default a reading is in Fahrenheit and is stamped with the time the object was created.
 */
data class ANDThermoResponse(
    val temp: Float = 0.0f,
    val isFahrenheit: Boolean = true,
    val timestamp: Long = System.currentTimeMillis(),
    val measureType: String = "unknown"
) {
    fun toResult(): MeasureResult = MeasureResult().also {
        it.bodyTemperature = RecordBuilder.createBodyTemperature(
            if (isFahrenheit) convertToCelsius(temp).toFloat() else temp,
            timestamp
        )
    }

    /**
     * For example, 98.6 F gives 5 × 66.6 / 9 = 37.0 C.
     */
    private fun convertToCelsius(temp: Float): Double = (5 * (temp.toDouble() - 32.0) / 9.0)

    companion object {
        val MEASURE_TYPES = listOf(
            "unknown",
            "Armpit",
            "Body",
            "Ear",
            "Finger",
            "Gastro-intestinal Tract",
            "Mouth",
            "Rectum",
            "Toe",
            "Tympanum"
        )
    }
}
