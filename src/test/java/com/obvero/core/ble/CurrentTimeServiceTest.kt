package com.obvero.core.ble

import com.obvero.core.ble.time_service.CurrentTimeService
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** The phone's Current Time Service answers: Exact Time 256 and Local Time Information. */
class CurrentTimeServiceTest {
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    @Test
    fun currentTimeHasTheYearLowByteFirstAndMondayAsDayOne() {
        val sunday = Calendar.getInstance().apply { clear(); set(2024, Calendar.MAY, 5, 7, 8, 9); set(Calendar.MILLISECOND, 500) }
        assertArrayEquals(bytes(0xE8, 0x07, 5, 5, 7, 8, 9, 7, 128, 0), CurrentTimeService.currentTimeBytes(sunday))
        sunday.add(Calendar.DAY_OF_MONTH, 1)
        assertArrayEquals(bytes(0xE8, 0x07, 5, 6, 7, 8, 9, 1, 128, 0), CurrentTimeService.currentTimeBytes(sunday))
    }

    @Test
    fun localTimeInfoGivesTheZoneInQuarterHoursAndTheDaylightSavingStep() {
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
            val summer = Calendar.getInstance().apply { clear(); set(2024, Calendar.JULY, 1, 12, 0) }
            assertArrayEquals(bytes(4, 4), CurrentTimeService.localTimeInfoBytes(summer))
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            assertArrayEquals(bytes(22, 0), CurrentTimeService.localTimeInfoBytes(Calendar.getInstance()))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
