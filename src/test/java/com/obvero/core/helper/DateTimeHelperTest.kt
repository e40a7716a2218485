/*
 * Checks DateTimeHelper's MM/dd/yyyy date keys, its alternating-week test and its ISO 8601
 * reading.
 */
package com.obvero.core.helper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class DateTimeHelperTest {

    private fun day(year: Int, month: Int, dayOfMonth: Int): Calendar =
        Calendar.getInstance().apply {
            // clear() wipes every field first, so only the date and 10:00 remain, with zero
            // seconds and milliseconds.
            clear()
            set(year, month - 1, dayOfMonth, 10, 0)
        }

    @Test
    fun dateKeyRoundTrip() {
        val calendar = DateTimeHelper.convertToDate("12/31/2024")
        assertEquals(2024, calendar.get(Calendar.YEAR))
        assertEquals(Calendar.DECEMBER, calendar.get(Calendar.MONTH))
        assertEquals("12/31/2024", DateTimeHelper.convertToDateString(calendar))
    }

    @Test(expected = IllegalArgumentException::class)
    fun impossibleDateKeyIsRejected() {
        // February 30 is refused with IllegalArgumentException rather than rolled over into March.
        DateTimeHelper.convertToDate("02/30/2024")
    }

    @Test
    fun biweeklyCycleAlternatesWeeks() {
        // 2024-05-05 is a Sunday; the cycle starts in that week.
        val start = day(2024, 5, 7)
        // Weeks run Sunday to Saturday. May 11 shares the start's week, and May 12 opens the next
        // week, an odd step that gives false. May 19 is two weeks on, an even step that gives
        // true, and April 30 falls one week before, which gives false.
        assertTrue(DateTimeHelper.isSameWeekIndex(day(2024, 5, 11), start))
        assertFalse(DateTimeHelper.isSameWeekIndex(day(2024, 5, 12), start))
        assertFalse(DateTimeHelper.isSameWeekIndex(day(2024, 5, 18), start))
        assertTrue(DateTimeHelper.isSameWeekIndex(day(2024, 5, 19), start))
        assertFalse(DateTimeHelper.isSameWeekIndex(day(2024, 4, 30), start))
    }

    @Test
    fun iso8601TextsAreRead() {
        // Without a zone the text is read as local time; with Z it is UTC, 1714552200000 ms; text
        // that is not ISO 8601 gives null.
        val local = DateTimeHelper.convert8601ToCalendar("2024-05-01T08:30:00")!!
        assertEquals(8, local.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, local.get(Calendar.MINUTE))
        val utc = DateTimeHelper.convert8601ToCalendar("2024-05-01T08:30:00.000Z")!!
        assertEquals(1714552200000L, utc.timeInMillis)
        assertNull(DateTimeHelper.convert8601ToCalendar("yesterday"))
    }
}
