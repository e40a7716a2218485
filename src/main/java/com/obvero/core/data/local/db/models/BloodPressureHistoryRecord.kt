package com.obvero.core.data.local.db.models

/**
 * The latest stored blood pressure reading: mmHg values, the reading's time in ms and the model of
 * the device that took it.
 */
data class BloodPressureHistoryRecord(
    val systolic: Int,
    val diastolic: Int,
    val date: Long,
    val device: String
)
