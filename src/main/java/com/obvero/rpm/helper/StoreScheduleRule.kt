/*
 * Stores one PatientScheduleRule for the control's user through the local reminder repository and
 * emits the repository's resulting LocalReminderExtendRecord. Each record is tagged with the
 * cloudVersion of the version info given at construction, passed as it is even when null.
 */
package com.obvero.rpm.helper

import com.obvero.core.data.api.response.PatientScheduleRule
import com.obvero.core.data.api.response.PatientSchedulerVersionInfo
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

internal class StoreScheduleRule(
    private val control: PatientScheduleRemoteControl,
    private val verInfo: PatientSchedulerVersionInfo
) :
    Function<PatientScheduleRule, SingleSource<LocalReminderExtendRecord>> {
    override fun apply(p: PatientScheduleRule): SingleSource<LocalReminderExtendRecord> {
        val latestVer = verInfo.cloudVersion
        return control.localReminderRepo.storeScheduleRuleRecord(p, control.userId, latestVer)
    }
}
