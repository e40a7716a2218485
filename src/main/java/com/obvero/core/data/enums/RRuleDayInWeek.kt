package com.obvero.core.data.enums

import com.obvero.core.R

/**
 * A weekday of a recurrence rule. value is its number in the rule (Monday 0 to Sunday 6),
 * weekCalendarIndex its place in the app's Sunday-first week (Sunday 0 to Saturday 6), resName its
 * label.
 */
enum class RRuleDayInWeek(val value: Int, val weekCalendarIndex: Int, val resName: Int) {
    MONDAY(0, 1, R.string.rrule_monday),
    TUESDAY(1, 2, R.string.rrule_tuesday),
    WEDNESDAY(2, 3, R.string.rrule_wednesday),
    THURSDAY(3, 4, R.string.rrule_thursday),
    FRIDAY(4, 5, R.string.rrule_friday),
    SATURDAY(5, 6, R.string.rrule_saturday),
    SUNDAY(6, 0, R.string.rrule_sunday);

    companion object {
        /** The day whose rule number is [value], or null. */
        @JvmStatic
        fun find(value: Int): RRuleDayInWeek? = values().find { it.value == value }

        /**
         * The day of a schedule item's weekDay, counted from Sunday 0; a two-week schedule counts
         * its second week on from 7, so 9 is the second Tuesday.
         */
        @JvmStatic
        fun findByWeekDay(weekDay: Int): RRuleDayInWeek? =
            if (weekDay < 0) null else values().find { it.weekCalendarIndex == weekDay % 7 }

        /** The day of a Calendar.DAY_OF_WEEK value (Sunday 1 to Saturday 7). */
        @JvmStatic
        fun fromCalendarDay(dayOfWeek: Int): RRuleDayInWeek? = findByWeekDay(dayOfWeek - 1)
    }
}
