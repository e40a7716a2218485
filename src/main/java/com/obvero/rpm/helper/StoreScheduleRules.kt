package com.obvero.rpm.helper

import com.obvero.core.data.api.response.PatientScheduleRule
import com.obvero.core.data.api.response.PatientSchedulerVersionInfo
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

internal class StoreScheduleRules(
    private val control: PatientScheduleRemoteControl,
    private val verInfo: PatientSchedulerVersionInfo
) :
    Function<ArrayList<PatientScheduleRule>, SingleSource<LocalReminderExtendRecord>> {
    /**
     * Stores the rules one after another and emits the last stored record. An empty list fails
     * with NoSuchElementException, which the caller turns into its error result.
     */
    override fun apply(rules: ArrayList<PatientScheduleRule>): SingleSource<LocalReminderExtendRecord> {
        return Observable.fromIterable(rules)
            .concatMapSingle(StoreScheduleRule(control, verInfo))
            .lastOrError()
    }
}
