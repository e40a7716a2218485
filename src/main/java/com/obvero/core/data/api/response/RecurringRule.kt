package com.obvero.core.data.api.response

import com.obvero.core.data.enums.RRuleDayInWeek
import com.obvero.core.data.enums.RRuleSetPos
import com.obvero.core.data.enums.ScheduleFrequency
import com.obvero.core.data.local.db.converter.TimestampConverter
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

/**
 * A recurrence rule: repeat every [interval] days, weeks or months ([freq], a ScheduleFrequency
 * value) from [dtStart], on the weekdays [byweekday] (Monday 0 to Sunday 6), the hours [byHour],
 * the day of month [bymonthday], or the [bySetPos]-th of the weekdays in the month (-1 the last).
 */
data class RecurringRule(
    @Expose
    @SerializedName("freq")
    val freq: Int?,

    @Expose
    @SerializedName("interval")
    val interval: Int?,

    @Expose
    @SerializedName("until")
    val until: String?,

    @Expose
    @SerializedName("dtstart")
    val dtStart: String?,

    @Expose
    @SerializedName("byweekday")
    val byweekday: List<Int>?,

    @Expose
    @SerializedName("byhour")
    val byHour: List<Int>?,

    @Expose
    @SerializedName("bymonthday")
    val bymonthday: Int?,

    @Expose
    @SerializedName("bysetpos")
    val bySetPos: Int? = null
) {
    val scheduleFrequency: ScheduleFrequency?
        get() = ScheduleFrequency.find(freq)

    val bySetPosRule: RRuleSetPos?
        get() = RRuleSetPos.find(bySetPos)

    /**
     * True when [comparedTime] falls in a repeating period of the rule counted from [startDate]:
     * every interval-th day, week (weeks start on Monday) or month. A missing or non-positive
     * interval counts as 1; a time before the start is in no period.
     */
    fun isSameInterval(startDate: Date, comparedTime: Date): Boolean {
        val step = interval?.takeIf { it > 0 } ?: 1
        val start = dayStart(startDate)
        val compared = dayStart(comparedTime)
        if (compared.before(start)) return false
        val periods: Long = when (scheduleFrequency) {
            ScheduleFrequency.DAILY -> daysBetween(start, compared)
            ScheduleFrequency.WEEKLY -> daysBetween(weekStart(start), weekStart(compared)) / 7
            ScheduleFrequency.MONTHLY -> monthsBetween(start, compared).toLong()
            ScheduleFrequency.YEARLY -> (compared.get(Calendar.YEAR) - start.get(Calendar.YEAR)).toLong()
            null -> return false
        }
        return periods % step == 0L
    }

    /**
     * True when the rule repeats on the day of [calendar] (its period aside): any day for a daily
     * rule, one of the weekdays for a weekly one, the month day or the n-th weekday for a monthly
     * one. A weekly rule without weekdays repeats on the start's weekday, a monthly one without
     * either on the start's day of month.
     */
    fun hasScheduleOn(calendar: Calendar): Boolean {
        val day = RRuleDayInWeek.fromCalendarDay(calendar.get(Calendar.DAY_OF_WEEK)) ?: return false
        val start = startCalendar()
        return when (scheduleFrequency) {
            ScheduleFrequency.DAILY -> true
            ScheduleFrequency.WEEKLY -> {
                val days = byweekday
                if (!days.isNullOrEmpty()) days.contains(day.value)
                else start?.get(Calendar.DAY_OF_WEEK) == calendar.get(Calendar.DAY_OF_WEEK)
            }
            ScheduleFrequency.MONTHLY -> {
                val days = byweekday
                val pos = bySetPos
                when {
                    bymonthday != null -> calendar.get(Calendar.DAY_OF_MONTH) == bymonthday
                    !days.isNullOrEmpty() && pos != null ->
                        days.contains(day.value) && isSetPos(calendar, pos)
                    else -> start?.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                }
            }
            ScheduleFrequency.YEARLY -> start != null &&
                    start.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                    start.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
            null -> false
        }
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    private fun startCalendar(): Calendar? =
        TimestampConverter.fromTimestamp(dtStart)?.let { dayStart(it) }

    /** Whether the day is the pos-th (or, for -1, the last) of its weekday in its month. */
    private fun isSetPos(calendar: Calendar, pos: Int): Boolean {
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        return if (pos > 0) (dayOfMonth - 1) / 7 + 1 == pos
        else dayOfMonth + 7 > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun dayStart(date: Date): Calendar = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun weekStart(day: Calendar): Calendar = (day.clone() as Calendar).apply {
        val fromMonday = (get(Calendar.DAY_OF_WEEK) + 5) % 7
        add(Calendar.DATE, -fromMonday)
    }

    /** Whole days between two day starts, counted on the calendar so daylight-saving shifts do not matter. */
    private fun daysBetween(from: Calendar, to: Calendar): Long {
        val cursor = from.clone() as Calendar
        var days = 0L
        while (cursor.get(Calendar.YEAR) < to.get(Calendar.YEAR)) {
            days += cursor.getActualMaximum(Calendar.DAY_OF_YEAR) - cursor.get(Calendar.DAY_OF_YEAR) + 1
            cursor.set(Calendar.DAY_OF_YEAR, 1)
            cursor.add(Calendar.YEAR, 1)
        }
        return days + to.get(Calendar.DAY_OF_YEAR) - cursor.get(Calendar.DAY_OF_YEAR)
    }

    private fun monthsBetween(from: Calendar, to: Calendar): Int =
        (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
}
