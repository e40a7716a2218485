package com.obvero.core.devices.device_api.scale

/**
 * Progress of a scale reading: MEASURING while the weight settles, LOCK_WEIGHT once it is fixed,
 * MEASURE_EXTRA while extra readings (heart rate) run, then DONE or FAILED; UNDEFINED when not
 * reached.
 */
enum class ScaleMeasureState {
    UNDEFINED,
    MEASURING,
    LOCK_WEIGHT,
    MEASURE_EXTRA,
    DONE,
    FAILED
}
