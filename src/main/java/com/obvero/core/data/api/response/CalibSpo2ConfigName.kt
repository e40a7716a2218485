/*
 * Calibration config names, each carrying its lowercase string form in value.
 */
package com.obvero.core.data.api.response

enum class CalibSpo2ConfigName(val value: String) {
    PLETH("pleth"),
    BLOOD_PRESSURE("blood_pressure")
}
