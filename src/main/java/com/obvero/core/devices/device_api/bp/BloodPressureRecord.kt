package com.obvero.core.devices.device_api.bp

/**
 * One blood-pressure reading: systolic and diastolic in mmHg, pulse in bpm, time in ms; id is the
 * cuff's record number (0 when none).
 */
data class BloodPressureRecord(
    var id: Int = 0,
    var systolic: Int = 0,
    var diastolic: Int = 0,
    var pulse: Int = 0,
    var time: Long = 0L
)
