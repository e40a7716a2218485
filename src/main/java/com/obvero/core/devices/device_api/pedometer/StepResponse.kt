package com.obvero.core.devices.device_api.pedometer

/**
 * Steps a pedometer counted, read at time (ms).
 */
data class StepResponse(
    val steps: Int,
    val time: Long
) {
    companion object {
        @JvmStatic
        fun fromStep(steps: Int): StepResponse = StepResponse(steps, System.currentTimeMillis())
    }
}
