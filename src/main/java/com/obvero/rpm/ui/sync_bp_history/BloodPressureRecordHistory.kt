/*
 * Pairs a header flag and optional header time with an optional blood-pressure record.
 */
package com.obvero.rpm.ui.sync_bp_history

import com.obvero.core.devices.device_api.bp.BloodPressureRecord

data class BloodPressureRecordHistory(
    val isHeader:Boolean,
    val headerTime:String?,
    val record: BloodPressureRecord?
)
