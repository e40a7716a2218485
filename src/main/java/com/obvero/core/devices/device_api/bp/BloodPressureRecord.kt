package com.obvero.core.devices.device_api.bp

import com.google.gson.annotations.Expose

/**
 * One blood-pressure reading: systolic and diastolic in mmHg, pulse in bpm, time in ms; id is the
 * cuff's record number (0 when none).
 */
data class BloodPressureRecord(
    @Expose var id: Int = 0,
    @Expose var systolic: Int = 0,
    @Expose var diastolic: Int = 0,
    @Expose var pulse: Int = 0,
    @Expose var time: Long = 0L
)
