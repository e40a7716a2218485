/*
 * Fills in a display value for one vital sign item from its patient logs and writes that value
 * into the configure activity's dataProvider.
 */
package com.obvero.rpm.healthwidget

import com.obvero.core.data.api.request.BaseVitalSignInfo
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.core.data.model.VSCapability
import com.obvero.core.data.model.VitalSigns
import com.obvero.core.helper.VitalSignHelper
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Pair

class VitalSignPairConsumer(private val activity: HealthWidgetConfigureActivity) : Consumer<Pair<MeasureDataResultModel, List<LocalPatientLog>>> {
    override fun accept(data: Pair<MeasureDataResultModel, List<LocalPatientLog>>) {
        val (item, list) = data
        val vitalSignKey = VitalSigns.keyOfVitalSign(item.key)

        // With no logs, the item keeps whatever value it already had.
        if (list.isEmpty()) return

        // Only list[0] is parsed, with a zero time and an empty string passed as fixed arguments.
        val detectedList: List<BaseVitalSignInfo> = VitalSignHelper.detectVitalSigns(list[0].log, 0L, "")
        detectedList.filter { vitalSignKey == it.vitalSign }.forEach {
            // A detected sign with a null value is shown as 0.
            activity.dataProvider.setValue(item.key, (it.value ?: 0).toString())
        }
        // For blood pressure, any single value is replaced by systolic/diastolic, so 120 and 80
        // give 120/80. If either part is missing, the earlier value stays.
        if (vitalSignKey == VSCapability.BLOOD_PRESSURE.value) {
            val diastolic = detectedList.find { it.vitalSign == VSCapability.DIASTOLIC_BLOOD_PRESSURE.value }
            val systolic = detectedList.find { it.vitalSign == VSCapability.SYSTOLIC_BLOOD_PRESSURE.value }

            if (diastolic == null || systolic == null) {
                return
            }

            activity.dataProvider.setValue(item.key, "${systolic.value ?: 0}/${diastolic.value ?: 0}")
        }

    }
}
