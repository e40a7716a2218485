/*
 * Turns server reminder data into local reminder records and picks out the local records that
 * still need to ring. A schedule rule maps to exactly one enabled, scheduler-sourced record. A DMP
 * reminder can produce zero or more records, depending on its type, through the
 * LocalReminderExtendRecord factory methods. The object keeps no state, so its functions can be
 * called in any order.
 */
package com.obvero.rpm.helper

import com.obvero.core.data.api.response.DmpStateType
import com.obvero.core.data.api.response.PatientScheduleRule
import com.obvero.core.data.api.response.Reminder
import com.obvero.core.data.api.response.ReminderType
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.data.local.db.entity.ReminderSource
import java.util.Calendar

object ReminderHelper {

    /**
     * Rule-based records are always enabled, marked as scheduler-sourced and carry no DMP fields;
     * dateCreated is the conversion time and the rule id becomes the schedule id.
     */
    fun toLocalReminderExtendRecord(rule: PatientScheduleRule, userId: String?, version: String?): LocalReminderExtendRecord {
        return LocalReminderExtendRecord(
            userId = userId,
            dateCreated = Calendar.getInstance().time,
            version = version,

            startTime = rule.startTimeLocalTime(),
            endTime = rule.endTimeLocalTime(),
            recurringStartTime = rule.recurringStartTimeLocalTime(),
            recurringEndTime = rule.recurringEndTimeLocalTime(),
            timezone = rule.timezone,
            title = rule.title,
            note = rule.patientNote,
            isRecurring = rule.isRecurring,
            recurringRule = rule.recurringRule,
            reminder = rule.reminder,
            enable = true,
            dmpId = null,

            scheduleId = rule.id,
            source = ReminderSource.SCHEDULER,

            scheduleSettings = rule.scheduleSettings,
            rruleMetaData = rule.rruleMetaData
        )
    }

    /**
     * The reminders that still have to ring: enabled, scheduled and not muted today, or also
     * tomorrow when flagNextDay is set.
     */
    fun filterNextSchedulers(
        reminders: List<LocalReminderExtendRecord>,
        flagNextDay: Boolean = false
    ): ArrayList<LocalReminderExtendRecord> =
        ArrayList(reminders.filter { it.needRemind(flagNextDay) })

    /**
     * Converts one DMP reminder into local records, copying the dmpId and dmpAlias onto each
     * record. Anything that is not an active reminder with a start date and a scheduler returns an
     * empty list.
     */
    fun toLocalReminderExtendRecord(item: Reminder, dmpId: String?, dmpAlias: String?): List<LocalReminderExtendRecord> {
        val result: MutableList<LocalReminderExtendRecord> = mutableListOf()

        // Only active reminders with a start date and at least one scheduler produce records
        if (item.status != null && item.status == DmpStateType.ACTIVE.value) {
            if (item.startDate != null) {

                if (!item.schedulers.isNullOrEmpty()) {

                    // The type is compared to each ReminderType key ignoring case, so "daily" and
                    // "DAILY" both match. A null or unknown type adds nothing.
                    if (item.type != null && item.type.equals(ReminderType.DAILY.key, ignoreCase = true)) {

                        // Daily reminders read only the first scheduler and skip it unless its
                        // status is exactly true; a null status counts as off.
                        if (item.schedulers!![0].status == true) {
                            result.addAll(LocalReminderExtendRecord.makeFromDmpDaily(item.patientId, dmpId, dmpAlias, item.id, item.dmpMessageReminder, item.schedulers!![0]))
                        }

                    } else if (item.type != null && item.type.equals(ReminderType.WEEKLY.key, ignoreCase = true)) {

                        // Weekly reminders pass the whole scheduler list and the start date as a
                        // Calendar, so one reminder can yield several records.
                        result.addAll(LocalReminderExtendRecord.makeFromDmpWeekly(item.startDateCalendar!!, item.patientId, dmpId, dmpAlias, item.id, item.dmpMessageReminder, item.schedulers!!))

                    } else if (item.type != null && item.type.equals(ReminderType.BIWEEKLY.key, ignoreCase = true)) {

                        result.addAll(LocalReminderExtendRecord.makeFromDmpBiWeekly(item.startDateCalendar!!, item.patientId, dmpId, dmpAlias, item.id, item.dmpMessageReminder, item.schedulers!!))
                    }
                }
            }
        }

        // The result is never null; a reminder that fails any check gives an empty list.
        return result
    }
}
