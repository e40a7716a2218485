/*
 * Follows the holter calibration from Device settings to the blood-pressure step. The fake
 * server's ml info sets the calibration plan. The settings row starts the recording screen, and a
 * scan hit by name makes the app connect to the BlePeer fake. That fake streams the live packet
 * until the recording screen finishes. The intent for the next step then carries the hardware id,
 * the minimum number of readings and the path of a recording file. The test checks that file's
 * header and samples.
 */
package com.obvero.rpm.ui.calib_holter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.widget.TextView
import androidx.core.view.children
import com.obvero.core.ble.BleManager
import com.obvero.core.devices.BlePeer
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDeviceDetailBinding
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.device_settings.DeviceSettingsFragment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HolterCalibrationTest : UiTest() {
    // CheckMe live packet (as in EcgDriversTest): HR 72, SpO2 97, PI 2.5, ...; 3 ECG samples, then their pleth 60, 61, 62
    private val packet = byteArrayOf(72, 97, 25, 71, 1, 80, 90, -5, 0, 1, 3) +
        byteArrayOf(0x10, 0x00, 0xF0.toByte(), 0xFF.toByte(), 0x20, 0x01) + byteArrayOf(60, 61, 62)

    @Test
    fun settingsCalibrationRecordsTheHoltersPlethForTheBloodPressureStep() {
        val patient = UiTestEnv.login()
        // blood_pressure's min_len of 2 is the value later asserted as the next step's BP_MIN.
        UiTestEnv.server.setMlInfo("holta", """{"window_time":10,"calibration_info":[
            {"name":"pleth","min_len":1,"unit":"s"},{"name":"blood_pressure","min_len":2,"unit":"mmHg"}]}""")
        val adapter = BluetoothAdapter.getDefaultAdapter().apply { enable() }
        // The name is set because the app's scan is expected to find the holter by the name the
        // remote device reports.
        val device = UiTestEnv.device("holta", "holter", "00:11:22:33:66:01", patient.id).apply { deviceName = "Checkme 0601" }
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()

        // Device settings → Calibration
        val settings = UiTestEnv.open(DeviceSettingsFragment.CODE) { putExtra("device_id", device.hwid) }
        val rows = FragmentDeviceDetailBinding.bind(settings.screen<DeviceSettingsFragment>().requireView()).lnlOther
        val label = settings.getString(R.string.device_calibration)
        // The row is found by its label rather than by position, and the test waits until the
        // settings rows have been bound.
        await { rows.children.any { it.findViewById<TextView>(R.id.tvSetting).text == label } }
        rows.children.map { it.findViewById<TextView>(R.id.tvSetting) }.first { it.text == label }.performClick()
        // The settings screen's started intent is built into a real activity, since Robolectric
        // does not launch it.
        val recording = Robolectric.buildActivity(FragmentFactoryActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()

        // the holter answers the scan by its name, then streams its live monitor
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val remote = adapter.getRemoteDevice(device.hwid).also { shadowOf(it).setName(device.deviceName) }
        // The scan result is resent on each poll until the app opens a GATT connection to the
        // remote device.
        await {
            scanner.scanCallbacks.toList().forEach { it.onScanResult(1, ScanResult(remote, null, -50, System.nanoTime())) }
            shadowOf(remote).bluetoothGatts.isNotEmpty()
        }
        val notify = UUID.fromString("0734594a-a8e7-4b1a-a6b1-cd5243059a57")
        val peer = BlePeer(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid))
            .service(UUID.fromString("14839ac4-7d7e-415c-9a42-167340cf2339"),
                UUID.fromString("8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3") to BlePeer.WRITE, notify to BlePeer.NOTIFY)
            .connect()
        // Streaming starts only after the app has written once to the write characteristic, with
        // up to 10 s allowed for that write.
        peer.awaitWrites(1, 10000)
        // The packet is resent on every poll, so the recording keeps getting samples until the
        // screen finishes by itself, for up to 15 s.
        await(15000) {
            peer.notify(notify, packet)
            recording.isFinishing
        }

        val bpStep = shadowOf(recording).nextStartedActivity
        assertEquals("CalibrationSPO2Fragment", bpStep.getStringExtra(FragmentFactoryActivity.FRAGMENT_NAME))
        assertEquals(device.hwid, bpStep.getStringExtra("hwid"))
        // The 2 comes from blood_pressure's min_len in the ml info set above; 0 is returned if the
        // extra is missing.
        assertEquals(2, bpStep.getIntExtra("BP_MIN", 0))
        // the recording: 14-byte header ending in the sample count, then one byte per pleth sample
        val file = File(bpStep.getStringExtra("asset_url")!!).readBytes()
        // The count is read as a little-endian int from bytes 10 to 13, the last four bytes of the
        // 14-byte header.
        val count = ByteBuffer.wrap(file, 10, 4).order(ByteOrder.LITTLE_ENDIAN).int
        // Each packet carries three pleth samples and at least one packet was recorded, so the
        // count is at least 3.
        assertTrue(count >= 3)
        // The file length must be exactly the header plus one byte per sample. For example, 6
        // samples give 20 bytes.
        assertEquals(14 + count, file.size)
        // The first three sample bytes equal the pleth values at the end of the packet.
        assertEquals(listOf<Byte>(60, 61, 62), file.copyOfRange(14, 17).toList())
    }
}
