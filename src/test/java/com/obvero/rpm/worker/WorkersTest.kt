/*
 * Runs each background worker once through the app's own worker factory and checks what it does,
 * both locally and at the test backend. Every test has the same shape. It adds a patient under its
 * own name and phone number and signs in. It then seeds local state: Room rows, broker settings or
 * a simulated band. Last, it calls run for one worker class and checks the Result together with
 * the backend's records, the broker topic or the preferences. The backend is started once per
 * class, so its server and broker keep state from earlier tests.
 */
package com.obvero.rpm.worker

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.rxjava3.RxWorker
import com.obvero.core.data.api.request.RegisterDeviceRequest
import com.obvero.core.ble.BleManager
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.BandDevices
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.TestBackend
import com.obvero.rpm.TestBackend.app
import com.obvero.rpm.TestBackend.broker
import com.obvero.rpm.TestBackend.hilt
import com.obvero.rpm.TestBackend.server
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.repository.RemotePatientRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.ui.UiTestEnv
import kotlinx.coroutines.Dispatchers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** The workers as the app's HiltWorkerFactory builds them, run once against the stub backend and broker. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {

    companion object {
        /**
         * Runs once before any test in the class, so the server and broker stay up and keep their
         * data between tests.
         */
        @BeforeClass @JvmStatic fun startServer() = TestBackend.start()
    }

    /**
     * Only the event bus is reset after each test; server-side patients and broker messages are
     * left in place.
     */
    @After fun tearDown() = TestBackend.resetEventBus()

    /**
     * Builds the worker the way the app does, through the configured workerFactory, so its
     * injected dependencies are the real ones. createWork().blockingGet() then holds the calling
     * thread until the worker's Single emits or errors.
     */
    private inline fun <reified W : RxWorker> run(): ListenableWorker.Result {
        // Executes each task on the calling thread, so the worker's background and task executors
        // never switch threads.
        val direct = Executor { it.run() }
        // No input data and no tags, with the run attempt count and generation both 0. The two
        // lambdas serve as the progress and foreground updaters, and each returns a SettableFuture
        // that nothing ever completes.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            Dispatchers.Unconfined, WorkManagerTaskExecutor(direct), app.workerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        // The cast throws ClassCastException if the factory maps W's class name to some other
        // class.
        val worker = app.workManagerConfiguration.workerFactory.createWorker(app, W::class.java.name, params) as W
        return worker.createWork().blockingGet()
    }

    /**
     * The record covers the minute before at: an at of 1_000_000 gives a span from 940_000 to
     * 1_000_000.
     */
    private fun heartRateLog(userId: String, bpm: Int, at: Long) = PatientLog(userId = userId, hwId = 7L, sessionId = at).apply {
        heartRate = RecordBuilder.createHeartRate(bpm, at - 60_000, at)
    }

    @Test
    fun backgroundSyncWithoutBrokerSettingsFailsAndKeepsTheMeasurement() {
        // mqttService.setup() is never called here, so the worker has no broker settings; the test
        // expects failure with the log still unsynced.
        val patient = server.addPatient("gil", "Secret#1", "+15550007")
        TestBackend.signIn(patient)
        val repo = hilt(VitalSignMeasureRepository::class.java)
        repo.addMeasureRecord(heartRateLog(patient.id, 70, System.currentTimeMillis())).blockingGet()

        assertEquals(ListenableWorker.Result.failure(), run<BackgroundSyncWorker>())
        // subscribeOn(Schedulers.io()) keeps the Room query off the test thread.
        assertEquals(1, repo.unSyncLogs.subscribeOn(Schedulers.io()).blockingGet().size)
    }

    @Test
    fun backgroundSyncSendsAStoredMeasurementAndMarksItSynced() {
        val patient = server.addPatient("kay", "Secret#1", "+15550011")
        TestBackend.signIn(patient)
        app.mqttService.setup().blockingAwait() // a log-in fetches and keeps the broker settings
        val repo = hilt(VitalSignMeasureRepository::class.java)
        repo.addMeasureRecord(heartRateLog(patient.id, 66, System.currentTimeMillis())).blockingGet()
        // This takes a baseline, so older messages on the shared "rpm" topic cannot satisfy the
        // wait below; only one more message can.
        val sent = broker.messages("rpm").size

        assertEquals(ListenableWorker.Result.success(), run<BackgroundSyncWorker>())
        broker.awaitMessages("rpm", sent + 1, 10_000)
        // Only heart_rate entries are compared, and exactly one with value 66 must be present.
        assertEquals(listOf(66), patient.measurements().filter { it["n"].asString == "heart_rate" }.map { it["v"].asInt })
        assertTrue(repo.unSyncLogs.subscribeOn(Schedulers.io()).blockingGet().isEmpty())
    }

    @Test
    fun dmpPollingFetchesAChangedVersion() {
        val patient = server.addPatient("hal", "Secret#1", "+15550008")
        TestBackend.signIn(patient)
        patient.setDmpSettings("[]")
        val prefs = hilt(SharedPrefs::class.java)

        assertEquals(ListenableWorker.Result.success(), run<DmpPollingWorker>())
        // The test expects version "1" after a single setDmpSettings call for this patient.
        assertEquals("1", prefs.getString("_current_config_new_version", null))
    }

    @Test
    fun bandMeasureWithoutActiveBandStoresNothing() {
        val patient = server.addPatient("ida", "Secret#1", "+15550009")
        TestBackend.signIn(patient)

        // No HealthDevice is stored for this patient, yet the worker must still report success.
        assertEquals(ListenableWorker.Result.success(), run<BackgroundMeasureWorker>())
        assertTrue(hilt(VitalSignMeasureRepository::class.java).unSyncLogs.subscribeOn(Schedulers.io()).blockingGet().isEmpty())
        assertTrue(patient.measurements().isEmpty())
    }

    @Test
    fun bandMeasureStoresAndSendsTheActiveBandsReadings() {
        val patient = server.addPatient("lee", "Secret#1", "+15550012")
        TestBackend.signIn(patient)
        app.mqttService.setup().blockingAwait()
        // The "active" status and the hwid together make this the band the worker should measure.
        val band = HealthDevice(4712, "band", "wta", "D0:00:00:00:47:12", 0, "wta", patient.id, "maker", null, "T1S", "active")
        hilt(AppDatabase::class.java).healthDeviceDAO().add(band).subscribeOn(Schedulers.io()).blockingGet()
        // the band answers the one-key measurement: HR 67, SpO2 96, 118/76, 36.9 °C
        val peer = BandDevices.t01(BleManager.getInstance(app).getBluetoothDevice(band.hwid), BandDevices.oneKeyFrame(67, 96, 118, 76, 36, 9))

        val published = broker.messages("rpm").size

        // run blocks until the worker finishes, so it goes on a pool thread first. The band is
        // then connected from the test thread, and get waits at most 30 s.
        val result = CompletableFuture.supplyAsync { run<BackgroundMeasureWorker>() }
        peer.connect()
        assertEquals(ListenableWorker.Result.success(), result.get(30, TimeUnit.SECONDS))
        val stored = UiTestEnv.db().measureHistoryDAO().getPatientLogsByHwid(patient.id, band.hwIdentifier)
        // mapNotNull keeps only values that have an intValue, so the expected set holds exactly
        // the four integer readings.
        assertEquals(setOf(67, 96, 118, 76), stored.flatMap { it.values }.mapNotNull { it.intValue }.toSet())
        broker.awaitMessages("rpm", published + 1, 10_000)
        val sent = patient.measurements().associate { it["n"].asString to it["v"].asDouble }
        val vitals = listOf("heart_rate", "oxygen_saturation", "systolic_blood_pressure", "diastolic_blood_pressure")
        assertEquals(listOf(67.0, 96.0, 118.0, 76.0), vitals.map { sent[it] })
        // The 0.01 tolerance absorbs floating-point error in 36.9.
        assertEquals(36.9, sent["body_temperature"]!!, 0.01)
    }

    @Test
    fun deviceStatusSyncSendsEachStoredDeviceState() {
        val patient = server.addPatient("jon", "Secret#1", "+15550010")
        TestBackend.signIn(patient)
        // Registering 4711 first makes the server list the device as "active". The local row says
        // "inactive", so a change after the run shows that the worker sent the local state.
        hilt(RemotePatientRepository::class.java).registerUserDevice(RegisterDeviceRequest().hwid("4711")).blockingGet()
        val switchedOff = HealthDevice(4711, "thermo", "thermob", "00:11:22:33:47:11", 0, "thermob", patient.id, "A&D", null, "UT-201", "inactive")
        hilt(AppDatabase::class.java).healthDeviceDAO().add(switchedOff).subscribeOn(Schedulers.io()).blockingGet()
        // single() also fails the test if the patient has more than one device.
        assertEquals("active", patient.devices().single()["status"].asString)

        assertEquals(ListenableWorker.Result.success(), run<SyncDeviceStatusWorker>())
        assertEquals("inactive", patient.devices().single()["status"].asString)
    }
}
