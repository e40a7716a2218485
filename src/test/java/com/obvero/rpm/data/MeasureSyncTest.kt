/*
 * Signs a patient in and connects the app's MQTT service to the local broker. It stores a
 * PatientLog with heart rate, two PPG channels and peak flow, reads it back as the single unsynced
 * log, publishes it and marks it synced. Then it checks that the broker got one message carrying
 * the hashed token, the server recorded the heart rate, and nothing is left pending.
 */
package com.obvero.rpm.data

import com.obvero.core.data.model.RemotePatientLog
import com.obvero.omh.HealthUnits
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.MeasureFloatValue
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.Point
import com.obvero.omh.schema.PpgGreen
import com.obvero.omh.schema.PpgRed
import com.obvero.rpm.TestBackend
import com.obvero.rpm.TestBackend.broker
import com.obvero.rpm.TestBackend.hilt
import com.obvero.rpm.TestBackend.server
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.ui.UiTest
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasureSyncTest : UiTest() {

    @Test
    fun storedMeasurementIsPublishedThenMarkedSynced() {
        val patient = server.addPatient("eve", "Secret#1", "+15550005")
        val userAuth = TestBackend.signIn(patient)
        val mqtt = TestBackend.app.mqttService
        // The connection must be up before syncLogWithoutCheck publishes; blockingAwait waits for
        // setup to finish.
        mqtt.setup().blockingAwait()
        val repo = hilt(VitalSignMeasureRepository::class.java)
        val now = System.currentTimeMillis()
        val log = PatientLog(userId = patient.id, hwId = 7L, sessionId = now).apply {
            heartRate = RecordBuilder.createHeartRate(72, now - 60_000, now)
            // the writer stores each optical channel as its own row
            ppgRed = PpgRed.fromPoints(listOf(Point(11, now - 20), Point(12, now - 10)))
            ppgGreen = PpgGreen.fromPoints(listOf(Point(21, now - 20), Point(22, now - 10)))
            peakFlow = RecordBuilder.createPeakFlow(3.1, 2.4, 2.9, 2.2, 6.3, now - 30_000, now)
                .apply { fet = MeasureFloatValue(6.5f, HealthUnits.SECONDS) }
        }

        repo.addMeasureRecord(log).blockingGet()
        // single() requires exactly one pending log, even though the channels are stored as
        // separate rows; the values checked below prove they were joined back.
        val pending = repo.unSyncLogs.subscribeOn(Schedulers.io()).blockingGet().single()
        assertEquals(72, pending.log!!.heartRate!!.heartRate.value)
        assertEquals(listOf(11, 12), pending.log!!.ppgRed!!.ppgRed!!.value!!.map { it.value })
        assertEquals(listOf(21, 22), pending.log!!.ppgGreen!!.ppgGreen!!.value!!.map { it.value })
        assertEquals(6.5f, pending.log!!.peakFlow!!.fet!!.value)

        // updateSyncStatus runs on the id the publish emits, so the row is marked synced only
        // after the send succeeds.
        mqtt.syncLogWithoutCheck(pending, RemotePatientLog.RPMLogType.SYNC_MESSAGE, userAuth.hashedToken)
            .flatMap { repo.updateSyncStatus(it.id) }.blockingGet()
        // Waits up to 10 s for one message under "rpm", the name TestBackend passed to
        // setMqttBroker.
        val published = broker.awaitMessages("rpm", 1, 10_000)
        assertTrue(published.single().contains(userAuth.hashedToken))
        // The server keeps decoded measurements with n as the name and v as the value; exactly one
        // heart rate of 72 must be there.
        assertEquals(listOf(72), patient.measurements().filter { it["n"].asString == "heart_rate" }.map { it["v"].asInt })
        assertTrue(repo.unSyncLogs.subscribeOn(Schedulers.io()).blockingGet().isEmpty())
    }
}
