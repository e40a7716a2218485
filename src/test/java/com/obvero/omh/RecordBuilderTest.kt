/*
 * Checks two things about the records RecordBuilder makes. A glucose reading keeps a whole value
 * in HealthUnits.GLUCOSE over a time frame that starts and ends at the given moment. A PatientLog
 * holding heart rate and blood pressure comes back equal after a round trip through the shared
 * Gson instance.
 */
package com.obvero.omh

import com.obvero.core.helper.GsonProvider
import com.obvero.omh.schema.PatientLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RecordBuilderTest {

    @Test
    fun glucoseIsKeptInWholeMgDlAtItsMoment() {
        // 99.6 must come out as 100, so the value is rounded to the nearest whole number;
        // truncating it would give 99 and fail.
        val glucose = RecordBuilder.createGlucose(99.6f, 1_700_000_000_000L)
        assertEquals(100, glucose.glucose.value)
        assertEquals(HealthUnits.GLUCOSE, glucose.glucose.unit)
        assertEquals(1_700_000_000_000L, glucose.effectiveTimeFrame!!.startTime)
        assertEquals(1_700_000_000_000L, glucose.effectiveTimeFrame!!.endTime)
    }

    @Test
    fun logSurvivesTheJsonItIsSentAs() {
        val log = PatientLog(userId = "42", hwId = 7L, sessionId = 1_700_000_000_000L).apply {
            heartRate = RecordBuilder.createHeartRate(72, 1_700_000_000_000L, 1_700_000_060_000L)
            bloodPressure = RecordBuilder.createBloodPressure(120, 80, 1_700_000_060_000L)
        }
        val json = GsonProvider.get().toJson(log)
        assertTrue(json.contains("\"unit\":\"mmHg\""))
        // Equality after parsing shows that every field of the log, its nested records included,
        // survives the JSON form.
        assertEquals(log, GsonProvider.get().fromJson(json, PatientLog::class.java))
    }
}
