package com.obvero.core.data.model

import com.obvero.core.devices.device_api.bp.BloodPressureRecord

/**
 * What a watch is calibrated with: the wearer's skin colour, the wrist it is worn on and a
 * reference blood pressure.
 */
data class WatchCalibration(
    var skinColor: SkinColor = SkinColor.TYPE_3,
    var wearPosition: WatchPosition = WatchPosition.LEFT_HAND,
    var bpCalibration: BloodPressureRecord = BloodPressureRecord()
)
