package com.obvero.rpm.helper

import com.obvero.core.data.api.response.PatientScheduleRule
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

internal class ClearDroppedScheduleRules(
    private val control: PatientScheduleRemoteControl
) :
    Function<ArrayList<PatientScheduleRule>, SingleSource<ArrayList<PatientScheduleRule>>> {
    /**
     * Removes the stored schedule reminders the server no longer sends, then passes the fetched
     * rules on.
     */
    override fun apply(rules: ArrayList<PatientScheduleRule>): SingleSource<ArrayList<PatientScheduleRule>> {
        val keepIds = rules.mapNotNull { it.id }
        return control.localReminderRepo.clearScheduleRule(keepIds)
            .toSingleDefault(rules)
    }
}
