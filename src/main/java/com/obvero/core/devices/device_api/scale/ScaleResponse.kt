package com.obvero.core.devices.device_api.scale

/**
 * One scale reading: state is the progress of the weight reading, hrState that of the heart-rate
 * reading; weight in kg (measuringWeight is the live value while it settles), impedance in ohms,
 * from and to the reading's time span in ms.
 */
data class ScaleResponse(
    var state: ScaleMeasureState = ScaleMeasureState.UNDEFINED,
    var hrState: ScaleMeasureState = ScaleMeasureState.UNDEFINED,
    var unit: ScaleUnit = ScaleUnit.KG,
    var weight: Double = 0.0,
    var measuringWeight: Double = 0.0,
    var impedance: Int = 0,
    var heartRate: Int = 0,
    var from: Long = 0,
    var to: Long = 0
) {
    /** When the reading was taken: the end of its span. */
    val timestamp: Long
        get() = to
}
