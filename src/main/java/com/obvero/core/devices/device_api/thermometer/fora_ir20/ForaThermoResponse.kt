package com.obvero.core.devices.device_api.thermometer.fora_ir20

import com.obvero.core.data.model.MeasureResult
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BodyTemperature

/**
 * One thermometer reading: objectTemp in the unit isFahrenheit tells, timestamp in ms,
 * measureType the body site code (0 = unknown).
 */
data class ForaThermoResponse(
    val objectTemp: Float,
    val isFahrenheit: Boolean,
    val timestamp: Long,
    val measureType: Int = 0
) {
    private val celsius: Float
        get() = if (isFahrenheit) ((objectTemp - 32.0) * 5 / 9).toFloat() else objectTemp

    /** A body temperature the thermometer can measure (LO/HI readings fall outside). */
    fun validate(): Boolean = celsius in MIN_CELSIUS..MAX_CELSIUS

    fun toBodyTemperature(): BodyTemperature = RecordBuilder.createBodyTemperature(celsius, timestamp)

    fun toResult(): MeasureResult = MeasureResult().also { it.bodyTemperature = toBodyTemperature() }

    companion object {
        const val MIN_CELSIUS = 32.0f
        const val MAX_CELSIUS = 43.0f
    }
}
