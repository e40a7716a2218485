/*
 * Runs the holter screen end to end against a simulated monitor. A holter device is stored for the
 * logged-in patient and the screen is opened with auto start. The monitor then advertises under
 * the device's name and answers the live-stream request with one fixed packet. The test waits for
 * the view model to publish both the vital readings and the ECG points. It then checks that heart
 * rate and oxygen reach the stub server and that a history row is stored for the device.
 */
package com.obvero.rpm.ui.measure_holter

import android.bluetooth.BluetoothAdapter
import com.obvero.core.devices.EcgDevices
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasureHolterTest : UiTest() {
    // HR 72, SpO2 97, PI 2.5, PR 71, beep, battery 80, QRS 90, ST -5, PVCs 0, R 1; 3 ECG samples, 3 pleth samples
    private val packet = byteArrayOf(72, 97, 25, 71, 1, 80, 90, -5, 0, 1, 3) +
        byteArrayOf(0x10, 0x00, 0xF0.toByte(), 0xFF.toByte(), 0x20, 0x01) + byteArrayOf(60, 61, 62)

    @Test
    fun liveReadingIsShownStoredAndSent() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("holta", "holter", "00:11:22:33:E1:01", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()
        BluetoothAdapter.getDefaultAdapter().enable()

        val activity = UiTestEnv.open("MeasureHolterFragment") {
            putExtra("device_id", device.hwid)
            putExtra("auto_start", true)
        }
        // the screen finds the monitor by its name, then asks for the live stream (0x01)
        EcgDevices.advertise(device.hwid, device.deviceName!!)
        // Only a write of exactly the single byte 1 is answered with the packet; every other write
        // gets null back from the handler.
        EcgDevices.peer(device.hwid, 47) { if (it.contentEquals(byteArrayOf(1))) packet else null }

        val viewModel = activity.screen<MeasureHolterFragment>().viewModel
        await { viewModel.measureResults.value != null && viewModel.ecgPoints.value != null }
        assertEquals(72, viewModel.measureResults.value!!.heartRate)
        assertEquals(97, viewModel.measureResults.value!!.bloodOxygen)
        // The ECG bytes are read as little-endian signed 16-bit pairs: 0x0010 = 16, 0xFFF0 = -16,
        // 0x0120 = 288, so the first three points must match those values in order.
        assertEquals(listOf(16, -16, 288), viewModel.ecgPoints.value!!.take(3).map { it.value })
        // At least two uploads are awaited because heart rate and oxygen go to the server as
        // separate measurements, each with its own "v" value.
        await { patient.measurements().size >= 2 }
        assertTrue(patient.measurements().map { it["v"].asDouble }.containsAll(listOf(72.0, 97.0)))
        assertTrue(db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier).isNotEmpty())
    }
}
