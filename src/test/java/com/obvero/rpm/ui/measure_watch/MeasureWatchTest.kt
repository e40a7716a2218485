/*
 * Tests the band screen. In the first test a simulated band answers a one-key measurement with
 * heart rate, oxygen, blood pressure and temperature. The test checks the values shown, the five
 * uploads and their timestamps, and the values stored locally. In the second test the band never
 * answers, and a test clock is stepped one second at a time until the screen shows the cancel
 * message. resetSchedulers undoes every RxJava hook after each test, including the one the second
 * test sets without a finally.
 */
package com.obvero.rpm.ui.measure_watch

import com.obvero.core.ble.BleManager
import com.obvero.core.devices.BandDevices
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeasureWatchTest : UiTest() {
    @Test
    fun t01OneKeyVitalsAreShownStoredAndSentWithTheTimeTheyWereTaken() {
        val patient = UiTestEnv.login()
        // Taken before anything runs, so every upload timestamp must fall between this and the
        // moment of the check.
        val started = System.currentTimeMillis()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("wta", "band", "D0:00:00:00:08:01", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()
        val band = BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid)
        // HR 72, SpO2 98, 121/79, 36.6 °C
        val peer = BandDevices.t01(band, BandDevices.oneKeyFrame(72, 98, 121, 79, 36, 6))

        val activity = UiTestEnv.open("MeasureWatchFragment") {
            putExtra("device_id", device.hwid)
            putExtra("auto_start", true)
        }
        await { shadowOf(band).bluetoothGatts.isNotEmpty() }
        peer.connect()

        val fragment = activity.screen<MeasureWatchFragment>()
        await { fragment.viewModel.measureResults.value != null }
        val shown = fragment.viewModel.measureResults.value!!
        assertEquals(listOf(72, 98, 121, 79), listOf(shown.heartRate, shown.bloodOxygen, shown.systolic, shown.diastolic))

        // Five uploads are expected: heart rate, oxygen, systolic, diastolic and temperature.
        await { patient.measurements().size >= 5 }
        val sent = patient.measurements().associate { it["n"].asString to it["v"].asDouble }
        assertEquals(72.0, sent["heart_rate"]!!, 0.0)
        assertEquals(121.0, sent["systolic_blood_pressure"]!!, 0.0)
        assertEquals(98.0, sent["oxygen_saturation"]!!, 0.0)
        // 36 and 6 in the frame become 36.6 °C, compared with a tolerance of 0.01 because the
        // value is a double.
        assertEquals(36.6, sent["body_temperature"]!!, 0.01)
        val sentAt = patient.measurements().map { it["d"].asLong }
        // Each upload's "d" must lie in the test's time window, showing it holds the time the
        // reading was taken and not a fixed or zero value.
        assertTrue(sentAt.toString(), sentAt.all { it in started..System.currentTimeMillis() })
        val stored = db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier)
            .flatMap { it.values }.mapNotNull { it.intValue }
        // Only int values are kept, so the temperature is left out and the four whole-number
        // vitals are checked.
        assertTrue(stored.toString(), stored.containsAll(listOf(72, 121, 79, 98)))
    }

    @Test
    fun aBandThatNeverAnswersShowsTheMeasurementAsCancelled() {
        val patient = UiTestEnv.login()
        val device = UiTestEnv.device("wta", "band", "D0:00:00:00:08:02", patient.id)
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()
        val time = TestScheduler()
        // Set without try/finally; resetSchedulers runs after the test either way.
        RxJavaPlugins.setComputationSchedulerHandler { time }

        val activity = UiTestEnv.open("MeasureWatchFragment") {
            putExtra("device_id", device.hwid)
            putExtra("auto_start", true)
        }
        val viewModel = activity.screen<MeasureWatchFragment>().viewModel
        val cancelled = activity.getString(R.string.measure_cancelled)
        // the one-key measurement times out after 2 minutes and is retried 3 times before the screen hears of it
        for (second in 0 until 15 * 60) {
            if (viewModel.errorMessage.value == cancelled) break
            time.advanceTimeBy(1, TimeUnit.SECONDS)
            // The short sleep plus idle let work that runs off the test clock, and then the main
            // looper, catch up before the next virtual second.
            Thread.sleep(2)
            UiTestEnv.idle()
        }
        assertEquals(cancelled, viewModel.errorMessage.value)
        // A cancelled measurement must upload nothing.
        assertTrue(patient.measurements().isEmpty())
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()
}
