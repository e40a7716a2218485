/*
 * Models a reminder read from JSON and works out which active scheduler entries apply today and
 * tomorrow. getScheduleToday checks status, type, startDate and the scheduler list, then matches
 * SchedulerItem entries by weekday. It returns those entries in a ScheduleToday alongside the
 * reminder message. The biweekly branch also uses startDateCalendar, which gives the start date in
 * local time.
 */
package com.obvero.core.data.api.response

import com.obvero.core.data.local.db.converter.TimestampConverter
import com.obvero.core.helper.DateTimeHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class Reminder(
    @SerializedName("_id")
    @Expose
    val id: String? = null,

    @SerializedName("startDate")
    @Expose
    val startDate: String?,

    @SerializedName("dmpReminderMessage")
    @Expose
    val dmpMessageReminder: DmpMessageReminder?,

    @SerializedName("scheduler")
    @Expose
    val schedulers: ArrayList<SchedulerItem>?,

    @SerializedName("type")
    @Expose
    val type: String?, //ReminderType

    @SerializedName("status")
    @Expose
    val status: String?, //DmpStateType

    @SerializedName("patientId")
    @Expose
    val patientId: String?,

    @SerializedName("dmpTemplateId")
    @Expose
    val dmpTemplateId: String?,
    
    @SerializedName("dmpId")
    @Expose
    val dmpId: String?
) {

    /**
     * Null when startDate is missing or the UTC-to-local conversion yields null; otherwise it is
     * the local time parsed as ISO 8601.
     */
    val startDateCalendar: Calendar?
        get() {
            startDate ?: return null

            // start date is converted from UTC to local time before parsing
            val date =
                TimestampConverter.uTCToLocal(currentDate = startDate) ?: return null
            return DateTimeHelper.convert8601ToCalendar(date)
        }

    fun getScheduleToday(flagNextDay: Boolean = false): ScheduleToday {

        val result = ScheduleToday()
        result.dmpMessageReminder = dmpMessageReminder

        // Status must equal ACTIVE's value exactly, since the comparison is case-sensitive;
        // otherwise, or with no startDate or schedulers, the result carries only the message.
        if (status != null && status.equals(DmpStateType.ACTIVE.value, false)) {
            startDate ?: return result

            schedulers ?: return result

            val today = Calendar.getInstance()
            val nextday = Calendar.getInstance()
            nextday.add(Calendar.DAY_OF_MONTH, +1)

            // If the local conversion fails, this falls back to parsing the raw startDate string.
            val reminderDate = startDateCalendar ?: DateTimeHelper.convert8601ToCalendar(startDate)

            if (type.equals(ReminderType.DAILY.key, true)) {
                // Daily reminders use only the first scheduler item, and nextItem is filled only
                // when flagNextDay is set.
                var item = schedulers[0]
                item.let {
                    if (it.status == true) {
                        result.todayItem = it
                        if (flagNextDay)
                            result.nextItem = it
                    }
                }
            } else if (type.equals(ReminderType.WEEKLY.key, true)) {
                val dayOfWeek = today.get(Calendar.DAY_OF_WEEK) - 1//Calendar.Day (ie. Sunday = 1)

                // When several items match, a later one overwrites an earlier one.
                for (item in schedulers) {
                    if (item.weekDay == dayOfWeek && item.status == true)
                        result.todayItem = item

                    // Example: on Saturday dayOfWeek is 6, so tomorrow's weekDay is (6+1)%7 = 0,
                    // which is Sunday.
                    if (item.weekDay == (dayOfWeek + 1) % 7 && item.status == true)
                        result.nextItem = item
                }
            } else if (type.equals(ReminderType.BIWEEKLY.key, true)) {
                var dayOfWeek = today.get(Calendar.DAY_OF_WEEK) - 1//Calendar.Day (ie. Sunday = 1)
                val cycle = 14//2*7days

                // days 7..13 of the cycle belong to the week after the start week
                val weekSkip =
                    if (DateTimeHelper.isSameWeekIndex(today, reminderDate)) 0 else 1

                for (item in schedulers) {
                    // Biweekly weekDay values run 0..13; a Friday outside the start week matches
                    // 5+7 = 12, and tomorrow then matches (12+1)%14 = 13.
                    if (item.weekDay == (dayOfWeek + weekSkip * 7) && item.status == true) {
                        result.todayItem = item
                    }

                    if (item.weekDay == (dayOfWeek + weekSkip * 7 + 1) % cycle && item.status == true) {
                        result.nextItem = item
                    }
                }

            }
        }

        return result
    }

}
