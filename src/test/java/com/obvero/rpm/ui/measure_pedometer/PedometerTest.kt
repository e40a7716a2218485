/*
 * Covers the pedometer screen opened with auto start. The shared helper stores the device, opens
 * the screen, and waits until the screen has created a GATT client for the MAC. It then connects a
 * simulated pedometer whose clock check answers with the given status. One test lets the check
 * pass and follows the step count to the screen, the stub server and the local history. The other
 * makes the check fail and expects the screen's cancel message.
 */
package com.obvero.rpm.ui.measure_pedometer

import com.obvero.core.ble.BleManager
import com.obvero.core.devices.PedometerDevices
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PedometerTest : UiTest() {

    /** Opens the pedoa pedometer's screen as the device list does (auto start); it answers the clock check with [timeStatus], then 123456 steps. */
    private fun measure(patientId: String, mac: String, timeStatus: Byte): PedometerViewModel {
        UiTestEnv.db().healthDeviceDAO().add(UiTestEnv.device("pedoa", "pedometer", mac, patientId)).blockingGet()
        val activity = UiTestEnv.open("PedometerFragment") {
            putExtra("device_id", mac)
            putExtra("auto_start", true)
        }
        val device = BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(mac)
        // The simulated pedometer must connect only after the screen has opened its GATT client;
        // connecting earlier would leave nothing on the screen's side to receive it.
        await { shadowOf(device).bluetoothGatts.isNotEmpty() }
        PedometerDevices.and987(device, timeStatus).connect()
        return activity.screen<PedometerFragment>().viewModel
    }

    @Test
    fun stepsAreShownStoredAndSent() {
        val patient = UiTestEnv.login()
        // A time status of 0 lets the clock check pass, so the device goes on to report its 123456
        // steps.
        val viewModel = measure(patient.id, "00:11:22:33:45:81", 0)

        // the device is asked after 5 s
        await(15000) { viewModel.stepCountResult.value != null }
        // The step count is read from the view model before upload, so a failure here points at
        // decoding rather than sending.
        assertEquals(123456, viewModel.stepCountResult.value)
        await { patient.measurements().isNotEmpty() }
        assertEquals(123456, patient.measurements().single()["v"].asInt)
        // The literal hardware identifier has the MAC's digits with the separators and leading
        // zeros dropped; the stored values are flattened across all logs before the single one is
        // taken.
        val stored = UiTestEnv.db().measureHistoryDAO().getPatientLogsByHwid(patient.id, 1122334581).flatMap { it.values }
        assertEquals(123456, stored.single().intValue)
    }

    @Test
    fun aFailedClockCheckShowsTheScreensError() {
        // A time status of 1 makes the clock check fail, and no step count is expected.
        val viewModel = measure(UiTestEnv.login().id, "00:11:22:33:45:82", 1)

        // The 15 s limit leaves room past the 5 s delay before the device is asked.
        await(15000) { viewModel.measureState.value == MeasuringState.STOP_WITH_FAIL }
        assertEquals(UiTestEnv.app.getString(R.string.measure_cancelled), viewModel.errorMessage.value)
    }
}
