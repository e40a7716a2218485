/*
 * Robolectric tests of the blood-pressure measure screen against a cuff played by BpDevices.cuff.
 * measure stores a bpmb device, opens the screen with auto start and waits for the screen's GATT
 * connection. Once the screen has made its two writes, measure notifies the given frames in order
 * and returns the screen's view model. Tests then wait on the measuring state and check either the
 * shown values, the server's measurements and the local history, or the error message.
 */
package com.obvero.rpm.ui.measure_bpm

import com.obvero.core.ble.BleManager
import com.obvero.core.devices.BpDevices
import com.obvero.core.devices.device_api.bp.alphamed.AlphaMedBPM
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeasureBPMTest : UiTest() {
    private val rx = BpDevices.RX

    /**
     * Takes int literals so bytes above 127 can be written; toByte keeps the low eight bits, so
     * 0xFD becomes -3.
     */
    private fun frame(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    /** Opens the bpmb cuff's screen as the device list does (auto start); the cuff answers once the screen links to it. */
    private fun measure(patientId: String, mac: String, vararg frames: ByteArray): MeasureBPMViewModel {
        UiTestEnv.db().healthDeviceDAO().add(UiTestEnv.device("bpmb", "bpm", mac, patientId)).blockingGet()
        val activity = UiTestEnv.open("MeasureBPMFragment") {
            putExtra("device_id", mac)
            putExtra("auto_start", true)
        }
        val device = BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(mac)
        await { shadowOf(device).bluetoothGatts.isNotEmpty() }
        val cuff = BpDevices.cuff(device)
        // the clock, then the start command
        cuff.awaitWrites(2)
        frames.forEach { cuff.notify(rx, it) }
        return activity.screen<MeasureBPMFragment>().viewModel
    }

    @Test
    fun cuffReadingIsShownStoredAndSent() {
        val patient = UiTestEnv.login()
        val viewModel = measure(
            patient.id,
            "00:11:22:33:45:61",
            AlphaMedBPM.MEASURE_STARTED,
            frame(0xFD, 0xFD, 0xFB, 0x01, 0x0A, 0x0D, 0x0A),
            frame(0xFD, 0xFD, 0xFC, 128, 84, 66, 0x0D, 0x0A)
        )

        await { viewModel.measureState.value == MeasuringState.STOP_WITH_SUCCESS }
        assertEquals("128/84", viewModel.bpmResult.value)
        assertEquals("66", viewModel.heartRateData.value)
        // One reading produces three measurements, and comparing sets ignores the order they
        // arrive in.
        await { patient.measurements().size >= 3 }
        assertEquals(setOf(128, 84, 66), patient.measurements().map { it["v"].asInt }.toSet())
        val stored = UiTestEnv.db().measureHistoryDAO().getPatientLogsByHwid(patient.id, 1122334561)
            .flatMap { it.values }.map { it.intValue ?: it.floatValue!!.toInt() }
        assertTrue(stored.toString(), stored.containsAll(listOf(128, 84, 66)))
    }

    @Test
    fun aStatusFrameShowsTheCuffsError() {
        // A lone status frame with no reading must end the measurement in failure with that
        // status's own message.
        val viewModel = measure(UiTestEnv.login().id, "00:11:22:33:45:62", AlphaMedBPM.HEART_BEAT_SMALL)

        await { viewModel.measureState.value == MeasuringState.STOP_WITH_FAIL }
        assertEquals(UiTestEnv.app.getString(R.string.heart_beat_small), viewModel.errorMessage.value)
    }
}
