package com.obvero.core.data.local

import com.obvero.core.data.local.db.converter.TimestampConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import java.util.TimeZone

class TimestampConverterTest {

    private val saved = TimeZone.getDefault()

    @Before
    fun setUp() = TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"))

    @After
    fun tearDown() = TimeZone.setDefault(saved)

    @Test
    fun serverUtcTimeBecomesLocalAndIsStoredThatWay() {
        val local = TimestampConverter.uTCToLocal(currentDate = "2024-03-01T22:30:00.000Z")
        assertEquals("2024-03-02T05:30:00", local)
        val date = TimestampConverter.fromTimestamp(local)
        assertEquals(local, TimestampConverter.toString(date))
    }

    @Test
    fun textThatIsNotADateGivesNull() {
        assertNull(TimestampConverter.uTCToLocal(currentDate = "tomorrow"))
        assertNull(TimestampConverter.fromTimestamp("tomorrow"))
    }
}
