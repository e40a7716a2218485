/*
 * Works as a flatMap step that asks the local repository for the user's next-schedule count and
 * emits that count unchanged. Before emitting, it posts the appointment_reminder_has_updated
 * notification when the count is above zero and shouldShowNewsChanged is true. The incoming record
 * is not read.
 */
package com.obvero.rpm.helper

import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.rpm.R
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

internal class CountNextSchedules(
    private val control: PatientScheduleRemoteControl,
    private val shouldShowNewsChanged: Boolean
) :
    Function<LocalReminderExtendRecord, SingleSource<Int>> {
    override fun apply(record: LocalReminderExtendRecord): SingleSource<Int> {
        return control.localReminderRepo.getScheduleRuleNextCount(control.userId)
            .map { count: Int ->
                if (count > 0 && shouldShowNewsChanged) control.fireNotification(
                    control.context,
                    control.context.getString(R.string.appointment_reminder_has_updated)
                )
                count
            }
    }
}
