/*
 * Holds fields parsed from one scale payload and converts them into a kilogram ScaleResponse, with
 * DONE or MEASURING chosen by the caller.
 */
package com.obvero.core.devices.device_api.scale.and_352

import com.obvero.core.devices.device_api.scale.ScaleMeasureState
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.ScaleUnit

data class ANDScaleResponse(
        var unitImperial: Boolean = false,
        var hasTimestamp: Boolean = true,
        var hasUserID: Boolean = false,
        var hasBMIHeight: Boolean = false,
        var weight: Double = .0,
        var timestamp: Long = System.currentTimeMillis(),
        var bmi: Int = 0,
        var userId: Int = 0
) {
    /**
     * A non-latest reading is reported as MEASURING, and from and to both carry the single payload
     * timestamp.
     */
    fun toResult(latest: Boolean): ScaleResponse {
        val weightKg = if (unitImperial) weight.convertToKg() else weight
        return ScaleResponse(
                state = if (latest) ScaleMeasureState.DONE else ScaleMeasureState.MEASURING,
                unit = ScaleUnit.KG,
                weight = weightKg,
                from = timestamp,
                to = timestamp
        )
    }

    private fun Double.convertToKg(): Double {
        // The divisor is the number of pounds per kilogram. For example, 154.0 lb / 2.2046225
        // gives about 69.85 kg.
        return this / 2.2046225f
    }
}
