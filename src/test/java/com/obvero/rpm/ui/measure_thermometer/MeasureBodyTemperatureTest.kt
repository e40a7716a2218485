/*
 * Runs one reading from a simulated thermometer through the temperature screen. The screen is
 * opened with auto start and the test waits for its GATT client. A peer offering the standard
 * Health Thermometer service then connects, waits for indications to be enabled, and indicates one
 * fixed frame. The test checks the shown temperature, the uploaded value, and that the last local
 * record time equals the reading's time.
 */
package com.obvero.rpm.ui.measure_thermometer

import com.obvero.core.ble.BleManager
import com.obvero.core.devices.BlePeer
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
class MeasureBodyTemperatureTest : UiTest() {
    // AND201 temperature measurement: flags 0x07 (Celsius, time stamp, site), 365 x 10^-1, 2024-05-06 07:08:09, ear
    private val frame = byteArrayOf(0x07, 0x6D, 0x01, 0x00, 0xFF.toByte(), 0xE8.toByte(), 0x07, 5, 6, 7, 8, 9, 3)

    @Test
    fun and201ReadingIsShownStoredAndSent() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("thermob", "thermometer", "00:11:22:33:44:66", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()

        val activity = UiTestEnv.open("MeasureBodyTemperatureFragment") {
            putExtra("device_id", device.hwid)
            putExtra("auto_start", true)
        }
        val thermometer = BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid)
        // The peer may connect only after the screen has created a GATT client for the device.
        await { shadowOf(thermometer).bluetoothGatts.isNotEmpty() }
        val measurement = BlePeer.uuid("2A1C")
        // Service 1809 with characteristic 2A1C is the standard Health Thermometer measurement;
        // the frame is indicated only after the screen enables indications.
        BlePeer(thermometer).service(BlePeer.uuid("1809"), measurement to BlePeer.INDICATE).connect()
            .awaitEnabled(measurement).notify(measurement, frame)

        val viewModel = activity.screen<MeasureBodyTemperatureFragment>().viewModel
        await { viewModel.measureDataResponse.value != null }
        val reading = viewModel.measureDataResponse.value!!.bodyTemperature!!
        // The value is the 24-bit mantissa 0x00016D = 365 with exponent 0xFF = -1, which gives
        // 36.5. The year bytes 0xE8, 0x07 read little-endian as 0x07E8 = 2024.
        assertEquals(36.5, reading.temperature.value.toDouble(), 0.01)
        await { patient.measurements().isNotEmpty() }
        assertEquals(36.5, patient.measurements()[0]["v"].asDouble, 0.01)
        // The stored record time must equal the time decoded from the frame, not the time the
        // reading was received.
        assertEquals(reading.effectiveTimeFrame!!.time, db.bodyTemperatureRecordDAO().getLastRecordTime(patient.id, device.hwid).blockingGet())
    }
}
