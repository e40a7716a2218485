package com.obvero.rpm.ui.measure_scale

/**
 * Where a scale measurement stands: waiting, weighing, measuring heart rate on the scale, done, or
 * done with a failed heart-rate reading.
 */
enum class MeasureScaleStage {
    Ready,
    Measuring,
    TestingHR,
    TestingHRFailed,
    Done
}
