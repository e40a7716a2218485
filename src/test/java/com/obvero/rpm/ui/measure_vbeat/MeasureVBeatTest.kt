/*
 * Tests the VBeat recorder screen with a simulated ECG peer. In the first test every real-time
 * data request is answered with a frame holding fixed parameters and three wave samples. The test
 * checks the shown heart rate, the scaled ECG points, the upload and the stored history. In the
 * second test Rx computation timers run on a test clock and the peer never answers. Advancing 30
 * virtual seconds must stop the screen with a failure and the cancel message, and leave no result.
 */
package com.obvero.rpm.ui.measure_vbeat

import com.obvero.core.devices.EcgDevices
import com.obvero.core.devices.EcgDevices.frame
import com.obvero.core.devices.device_api.ecg.Er1BleCmd
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasureVBeatTest : UiTest() {
    @Test
    fun liveEcgIsShownStoredAndSent() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("holtb", "holter", "00:11:22:33:E2:01", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()

        val activity = UiTestEnv.open("MeasureVBeatFragment") {
            putExtra("device_id", device.hwid)
            putExtra("auto_start", true)
        }
        // each real-time request is answered: HR 75, battery 90 %, 12 s recorded; samples 10000, -10000, 0
        val params = ByteArray(20).also { it[0] = 75; it[3] = 90; it[8] = 12 }
        // The leading 3, 0 matches the three samples that follow, and each sample is little-endian
        // signed 16-bit: 0x2710 = 10000, 0xD8F0 = -10000, 0.
        val wave = byteArrayOf(3, 0, 0x10, 0x27, 0xF0.toByte(), 0xD8.toByte(), 0, 0)
        // Only writes whose second byte is the real-time command are answered. Byte 4 of the
        // request is echoed back so the answer pairs with its request; other writes get null.
        EcgDevices.peer(device.hwid) { if (it[1] == Er1BleCmd.RT_DATA) frame(0xA5, 0x03, 1, it[4].toInt(), params + wave) else null }

        val viewModel = activity.screen<MeasureVBeatFragment>().viewModel
        await { viewModel.measureResults.value != null && viewModel.ecgPoints.value != null }
        assertEquals(75, viewModel.measureResults.value!!.heartRate)
        // The raw samples 10000, -10000 and 0 reach the screen as 2467, -2467 and 0, so the sign
        // and zero are kept through the scaling.
        assertEquals(listOf(2467, -2467, 0), viewModel.ecgPoints.value!!.map { it.value })
        await { patient.measurements().isNotEmpty() }
        assertEquals(75.0, patient.measurements()[0]["v"].asDouble, 0.0)
        assertTrue(db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier).isNotEmpty())
    }

    @Test
    fun silentRecorderStopsWithTheScreensError() {
        val patient = UiTestEnv.login()
        val clock = TestScheduler()
        // The handler is set before the screen opens, so the driver's 30 s wait is timed by the
        // test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val device = UiTestEnv.device("holtb", "holter", "00:11:22:33:E2:03", patient.id)
            UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()
            val activity = UiTestEnv.open("MeasureVBeatFragment") {
                putExtra("device_id", device.hwid)
                putExtra("auto_start", true)
            }
            // the recorder connects but sends nothing within the driver's 30 s
            EcgDevices.peer(device.hwid)
            // Exactly 30 virtual seconds are advanced to match the wait named above.
            clock.advanceTimeBy(30, TimeUnit.SECONDS)

            val viewModel = activity.screen<MeasureVBeatFragment>().viewModel
            await { viewModel.measureState.value == MeasuringState.STOP_WITH_FAIL }
            assertEquals(activity.getString(R.string.measure_cancelled), viewModel.errorMessage.value)
            // A failed run must leave no measurement result behind.
            assertNull(viewModel.measureResults.value)
        } finally {
            // Restores the default computation scheduler even when an assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }
}
