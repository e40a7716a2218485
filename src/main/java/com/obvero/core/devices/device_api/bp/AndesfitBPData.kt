package com.obvero.core.devices.device_api.bp

/**
 * What a cuff reports during a measurement: the live cuff pressure while inflating, then the
 * result (record) or an error (an ErrorMessage's message). from and to span the measurement.
 */
data class AndesfitBPData(
    var pressure: Int = 0,
    var record: BloodPressureRecord? = null,
    var error: String? = null,
    var from: Long = 0L,
    var to: Long = 0L
) {
    val isResult: Boolean
        get() = record != null
}
