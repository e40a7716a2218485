package com.obvero.core.data.model

/**
 * One vital sign as a result row shows it: its type id (see VitalSigns) as key, label, icon, the
 * shown value and unit, whether it is an estimate computed from other readings, and whether the
 * user picked it.
 */
data class MeasureDataResultModel(
    val key: Int,
    val name: String,
    val icon: Int,
    var value: String,
    val unit: String,
    val isEstimate: Boolean = false,
    var selected: Boolean = false
)
