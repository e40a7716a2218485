/*
 * Walks the oximeter calibration from Device settings through recording the pleth to sending the
 * cuff reading. The fake server's ml info asks for one second of pleth and one cuff reading. The
 * first settings row opens the recording screen, and the BlePeer fake streams data until that
 * screen finishes and starts the input step. The pressures typed there must reach the server as a
 * calibration with a non-empty ppg, and the server's answer closes the screen with a toast.
 */
package com.obvero.rpm.ui.calib_spo2

import android.bluetooth.BluetoothAdapter
import android.widget.EditText
import android.widget.TextView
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
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SpO2CalibrationTest : UiTest() {
    /**
     * toByte() keeps the low eight bits, so values such as 0x80 that do not fit a signed Byte
     * literal can still be written as plain ints.
     */
    private fun bytes(vararg b: Int) = b.map { it.toByte() }.toByteArray()

    @Test
    fun settingsCalibrationRecordsThePlethThenSendsItWithTheEnteredPressureAndIsSaved() {
        val patient = UiTestEnv.login()
        // one second of pleth, then one cuff reading
        UiTestEnv.server.setMlInfo("spo2b", """{"window_time":10,"calibration_info":[
            {"name":"pleth","min_len":1,"unit":"s"},{"name":"blood_pressure","min_len":1,"unit":"mmHg"}]}""")
        BluetoothAdapter.getDefaultAdapter().enable()
        val device = UiTestEnv.device("spo2b", "spo2", "00:11:22:33:55:01", patient.id)
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()

        // Device settings → Calibration
        val settings = UiTestEnv.open(DeviceSettingsFragment.CODE) { putExtra("device_id", device.hwid) }
        val rows = FragmentDeviceDetailBinding.bind(settings.screen<DeviceSettingsFragment>().requireView()).lnlOther
        // The first row is taken by position, so this test relies on the calibration row coming
        // first for this model.
        await { rows.childCount > 0 }
        rows.getChildAt(0).findViewById<TextView>(R.id.tvSetting).performClick()
        val step1 = shadowOf(settings).nextStartedActivity
        assertEquals(MeasureSPO2CalibFragment.CODE, step1.getStringExtra(FragmentFactoryActivity.FRAGMENT_NAME))
        val recording = Robolectric.buildActivity(FragmentFactoryActivity::class.java, step1).setup().get()

        // the oximeter streams pleth and readings until the recording window is over
        val data = UUID.fromString("CDEACB81-5235-4C07-8846-93A37EE6B86D")
        // The test waits until the app has enabled notifications on the data characteristic, so no
        // streamed packet is lost.
        val peer = BlePeer(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid))
            .service(UUID.fromString("CDEACB80-5235-4C07-8846-93A37EE6B86D"), data to BlePeer.NOTIFY)
            .connect().awaitEnabled(data)
        // Both packet kinds are sent on every poll until the recording window ends and the screen
        // finishes, for up to 15 s.
        await(15000) {
            peer.notify(data, bytes(0x80, 40, 60, 80, 0))
            peer.notify(data, bytes(0x81, 72, 97, 15, 0))
            recording.isFinishing
        }
        val bpStep = shadowOf(recording).nextStartedActivity
        assertEquals("CalibrationSPO2Fragment", bpStep.getStringExtra(FragmentFactoryActivity.FRAGMENT_NAME))

        // the user enters the cuff reading and sends it
        val input = Robolectric.buildActivity(FragmentFactoryActivity::class.java, bpStep).setup().get()
        input.findViewById<EditText>(R.id.edtBpSys).setText("121")
        input.findViewById<EditText>(R.id.edtBpDia).setText("79")
        // The entered values are set before the tap, because submit reads the fields when it is
        // clicked.
        input.findViewById<TextView>(R.id.btnSubmit).performClick()
        await { patient.calibrations().isNotEmpty() }
        // single() asserts that exactly one calibration reached the server.
        val sent = patient.calibrations().single().asJsonObject
        assertEquals(device.hwid, sent["hwid"].asString)
        // The systolic value sent equals the typed "121", read from the first entry of the
        // blood_pressure array.
        assertEquals(121, sent["blood_pressure"].asJsonArray[0].asJsonObject["systolic"].asInt)
        assertTrue(sent["ppg"].asString.isNotEmpty())
        // the server's answer closes the screen as saved
        await { input.isFinishing }
        assertEquals(input.getString(R.string.calibration_saved), ShadowToast.getTextOfLatestToast())
    }
}
