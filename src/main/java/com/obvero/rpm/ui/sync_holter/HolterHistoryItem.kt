package com.obvero.rpm.ui.sync_holter

import com.obvero.core.devices.device_api.holter.HolterEcgFace
import com.obvero.core.devices.device_api.holter.HolterEcgRecord
import java.util.Date

/**
 * One row of a holter sync list: when the check was taken, the monitor's verdict, the picture of
 * the kind of check (icon) and, for ECGs, the lead it was taken with (measureType).
 */
class HolterHistoryItem(
    timestamp: Date,
    val face: HolterEcgFace,
    val icon: Int,
    val measureType: Int = 0
) {
    val time: Date = timestamp

    constructor(record: HolterEcgRecord, icon: Int) :
        this(record.date, record.face, icon, record.bleMeasureType())
}
