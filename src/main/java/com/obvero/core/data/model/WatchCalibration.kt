package com.obvero.core.data.model

import com.google.gson.annotations.Expose
import com.obvero.core.devices.device_api.bp.BloodPressureRecord

/**
 * What a watch is calibrated with: the wearer's skin colour, the wrist it is worn on and a
 * reference blood pressure.
 */
data class WatchCalibration(
    @Expose var skinColor: SkinColor = SkinColor.TYPE_3,
    @Expose var wearPosition: WatchPosition = WatchPosition.LEFT_HAND,
    @Expose var bpCalibration: BloodPressureRecord = BloodPressureRecord()
)
