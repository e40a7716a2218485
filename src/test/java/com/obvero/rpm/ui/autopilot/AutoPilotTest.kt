/*
 * Runs the autopilot screen end to end against Robolectric's Bluetooth shadows and the BlePeer
 * fake. The first test goes from a scan hit, through the measuring screen the autopilot starts for
 * result, to the stored and uploaded reading, and then back to the autopilot, which finishes once
 * the device is marked done. The second test puts RxJava's computation scheduler on a
 * TestScheduler, so the scan's time limit passes only when the test moves the clock. In that test
 * an empty scan must show the alert and start a fresh scan.
 */
package com.obvero.rpm.ui.autopilot

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.view.View
import android.widget.TextView
import com.obvero.core.ble.BleManager
import com.obvero.core.devices.BlePeer
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureFragment
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AutoPilotTest : UiTest() {
    // AND UT-201 temperature measurement: Celsius, 36.5, 2024-05-06 07:08:09, ear (as in ThermometerDriversTest)
    private val frame = byteArrayOf(0x07, 0x6D, 0x01, 0x00, 0xFF.toByte(), 0xE8.toByte(), 0x07, 5, 6, 7, 8, 9, 3)

    @Test
    fun aThermometerFoundByTheScanIsMeasuredWithoutBeingChosenAndItsReadingStoredAndSent() {
        val patient = UiTestEnv.login()
        UiRig.grantAll()
        // Bluetooth is switched on before the screen starts so that the screen gets as far as
        // scanning.
        val adapter = BluetoothAdapter.getDefaultAdapter().apply { enable() }
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("thermob", "thermo", "00:11:22:33:44:70", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()

        // setup() takes the activity through create, start and resume, so its start-up work,
        // including the clock check, begins here.
        val autopilot = Robolectric.buildActivity(AutoPilotActivity::class.java).setup().get()
        // the paired thermometer advertises
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val remote = adapter.getRemoteDevice(device.hwid).also { shadowOf(it).setName("A&D_UT201BLE_00") }
        // A var is used because it is filled inside the await lambda when the autopilot starts the
        // measuring screen.
        var started: ShadowActivity.IntentForResult? = null
        // the scan starts once the screen's clock check (NTP) has answered or failed
        await(60000) {
            // The result is sent again on every poll because the scan may register late. The
            // callback list is copied first, so a callback that stops or restarts the scan while
            // handling the result does not change the list being iterated.
            scanner.scanCallbacks.toList().forEach { it.onScanResult(1, ScanResult(remote, null, -50, System.nanoTime())) }
            shadowOf(autopilot).nextStartedActivityForResult?.also { started = it } != null
        }

        // the autopilot has opened the device's measuring screen by itself, measuring at once
        assertEquals("MeasureBodyTemperatureFragment", started!!.intent.getStringExtra(FragmentFactoryActivity.FRAGMENT_NAME))
        // Robolectric records started activities but does not launch them, so the captured intent
        // is built into a real activity here.
        val measure = Robolectric.buildActivity(FragmentFactoryActivity::class.java, started!!.intent).setup().get()
        // The test waits until the app has enabled indications on this characteristic before
        // sending the frame; a frame sent earlier would reach no subscriber.
        val indication = BlePeer.uuid("2A1C")
        BlePeer(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid))
            .service(BlePeer.uuid("1809"), indication to BlePeer.INDICATE)
            .connect().awaitEnabled(indication)
            .notify(indication, frame)

        val viewModel = measure.screen<MeasureBodyTemperatureFragment>().viewModel
        // Both conditions are awaited because the view model's response and the server upload land
        // independently.
        await { viewModel.measureDataResponse.value != null && patient.measurements().isNotEmpty() }
        assertEquals(36.5, patient.measurements()[0]["v"].asDouble, 0.01)
        val time = viewModel.measureDataResponse.value!!.bodyTemperature!!.effectiveTimeFrame!!.time
        // The record time kept for this patient and device must equal the time of the reading the
        // view model received.
        assertEquals(time, db.bodyTemperatureRecordDAO().getLastRecordTime(patient.id, device.hwid).blockingGet())

        // leaving the screen hands the device back as measured; with none left the autopilot ends
        measure.onBackPressedDispatcher.onBackPressed()
        UiRig.confirmDialog(measure, R.string.quit_measure_confirm)
        await { measure.isFinishing }
        // Robolectric does not route results back by itself, so the measuring screen's result code
        // and intent are handed to the autopilot here.
        shadowOf(autopilot).receiveResult(started!!.intent, shadowOf(measure).resultCode, shadowOf(measure).resultIntent)
        await { autopilot.isFinishing }
        // single() also fails if the activity holds no AutoPilotFragment or more than one.
        assertTrue(autopilot.supportFragmentManager.fragments.filterIsInstance<AutoPilotFragment>().single().vm.isDeviceDone(device))
        assertEquals(autopilot.getString(R.string.autopilot_finished), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aScanThatFindsNoPairedDeviceSaysSoAndScansAgain() {
        val patient = UiTestEnv.login()
        UiRig.grantAll()
        val adapter = BluetoothAdapter.getDefaultAdapter().apply { enable() }
        UiTestEnv.db().healthDeviceDAO().add(UiTestEnv.device("thermob", "thermo", "00:11:22:33:44:71", patient.id)).blockingGet()
        // the scan's time limit runs on a clock the test moves
        val clock = TestScheduler()
        // From here every computation-scheduler timer fires only when clock is advanced, and the
        // finally block undoes this.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val autopilot = Robolectric.buildActivity(AutoPilotActivity::class.java).setup().get()
            val scanner = shadowOf(adapter.bluetoothLeScanner)
            // The clock moves one second per poll until the first scan registers, because the scan
            // waits for the clock check.
            await(60000) { clock.advanceTimeBy(1, TimeUnit.SECONDS); scanner.scanCallbacks.isNotEmpty() }
            // single() asserts that exactly one scan is running before the time limit passes.
            val first = scanner.scanCallbacks.single()

            // Jumping 30 s ahead is meant to carry the clock past the scan's limit in one step.
            clock.advanceTimeBy(30, TimeUnit.SECONDS)
            val alert = autopilot.findViewById<TextView>(R.id.tvAlertMessage)
            // A callback other than first shows that the screen stopped the old scan and started a
            // new one.
            await { alert.visibility == View.VISIBLE && scanner.scanCallbacks.isNotEmpty() && first !in scanner.scanCallbacks }
            assertEquals(autopilot.getString(R.string.no_registered_ble_device_found), alert.text.toString())
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
