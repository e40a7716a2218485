package com.obvero.core.data

import com.obvero.core.data.api.response.RecurringRule
import com.obvero.core.data.enums.RRuleDayInWeek
import com.obvero.core.data.enums.ScheduleFrequency
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class RecurringRuleTest {

    private fun day(year: Int, month: Int, dayOfMonth: Int): Calendar =
        Calendar.getInstance().apply { clear(); set(year, month - 1, dayOfMonth, 8, 30) }

    @Test
    fun everyOtherWeekOnMondayAndWednesday() {
        val rule = RecurringRule(
            ScheduleFrequency.WEEKLY.value, 2, null, "2024-03-04T08:30:00",
            listOf(RRuleDayInWeek.MONDAY.value, RRuleDayInWeek.WEDNESDAY.value), null, null
        )
        val start = day(2024, 3, 4).time // a Monday
        assertTrue(rule.isSameInterval(start, day(2024, 3, 6).time))
        assertFalse(rule.isSameInterval(start, day(2024, 3, 11).time))
        assertTrue(rule.isSameInterval(start, day(2024, 3, 18).time))
        assertTrue(rule.hasScheduleOn(day(2024, 3, 20)))
        assertFalse(rule.hasScheduleOn(day(2024, 3, 19)))
    }

    @Test
    fun monthlyOnTheLastFriday() {
        val rule = RecurringRule(
            ScheduleFrequency.MONTHLY.value, 1, null, "2024-01-26T08:30:00",
            listOf(RRuleDayInWeek.FRIDAY.value), null, null, bySetPos = -1
        )
        assertTrue(rule.hasScheduleOn(day(2024, 3, 29)))
        assertFalse(rule.hasScheduleOn(day(2024, 3, 22)))
    }
}
