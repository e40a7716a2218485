/*
 * Maps each vital sign row to a Single that loads its latest logs through the activity's
 * logRepository.
 */
package com.obvero.rpm.healthwidget

import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.core.data.model.VitalSigns
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

/**
 * Pairs a vital sign row with the user's latest logs of that vital sign.
 */
class VitalSignSingleMapper(private val activity: HealthWidgetConfigureActivity) :
    Function<MeasureDataResultModel, SingleSource<Pair<MeasureDataResultModel, List<LocalPatientLog>>>> {
    /**
     * The row's key goes through VitalSigns.keyOfVitalSign before the lookup, and the row is kept
     * in the Pair so its logs stay tied to it.
     */
    override fun apply(item: MeasureDataResultModel): SingleSource<Pair<MeasureDataResultModel, List<LocalPatientLog>>> =
        activity.logRepository.getLatestLogOfVital(VitalSigns.keyOfVitalSign(item.key))
            .map { logs -> Pair<MeasureDataResultModel, List<LocalPatientLog>>(item, logs) }
}
