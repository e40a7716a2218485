/*
 * Tests the body-weight screen against simulated scales that speak two different protocols.
 * ScaleScreen does the shared setup in a fixed order: it logs in a patient with a stored height
 * and stores the device. It then opens the screen without auto start, waits until the view model
 * has loaded the device, runs the optional hook, and presses Start. Each test then gives the peer
 * its services, waits for the screen's GATT client, and connects. From there it checks the stage,
 * the shown result, what was uploaded and what was stored locally. The third test puts Rx's
 * computation timers on a test clock so that a scale that never connects times out at once.
 */
package com.obvero.rpm.ui.measure_scale

import android.bluetooth.BluetoothAdapter
import android.view.View
import com.obvero.core.ble.BleManager
import com.obvero.core.devices.BlePeer
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.stubserver.Patient
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Lets frames be written as Int literals; each value keeps only its low 8 bits, so 0xCF and 0xFD
 * fit into a Byte.
 */
private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

/** The scale's screen as the device page opens it (no auto start), for a patient 170 cm tall; Start is pressed. */
class ScaleScreen(model: String, mac: String, beforeStart: () -> Unit = {}) {
    // The stored height of 170 cm is what lets the screen derive a body mass index from the weight
    // in the second test.
    val patient: Patient = UiTestEnv.login { profileField("healthData", """{"height":{"value":"170","unit":"cm"}}""") }
    val device = UiTestEnv.device(model, "scale", mac, patient.id).also { UiTestEnv.db().healthDeviceDAO().add(it).blockingGet() }
    val peer = BlePeer(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(mac))
    val viewModel: MeasureScaleViewModel

    init {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val screen = UiTestEnv.openMethod(DeviceMethod.BODY_WEIGHT_ADVANCED, device)
        viewModel = screen.screen<MeasureScaleFragment>().viewModel
        // Start is pressed only once the view model holds the device; a click made before that has
        // no device to measure.
        await { viewModel.mDevice != null }
        // The hook runs after the screen exists but before Start, so anything it installs, such as
        // a scheduler, is in place when the measurement begins.
        beforeStart()
        screen.findViewById<View>(R.id.btn_start).performClick()
    }

    // Only "body_weight" uploads are kept, so heart rate or body-composition values sent alongside
    // do not show up here.
    fun weights() = patient.measurements().filter { it["n"].asString == "body_weight" }.map { it["v"].asDouble }

    fun storedValues() = UiTestEnv.db().measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier).flatMap { it.values }
}

@RunWith(RobolectricTestRunner::class)
class MeasureScaleTest : UiTest() {
    /**
     * These are the standard Bluetooth SIG assigned numbers for the Weight Measurement and Date
     * Time characteristics; FFF1 and FFF4 are the write and notify characteristics of the second
     * scale.
     */
    private val weight = BlePeer.uuid("2A9D")
    private val clock = BlePeer.uuid("2A08")
    private val rx = BlePeer.uuid("FFF1")
    private val tx = BlePeer.uuid("FFF4")

    @Test
    fun and352WeightIsShownStoredAndSent() {
        val scale = ScaleScreen("scalec", "00:11:22:33:52:11")
        // kg at 0.005, time stamped now: 13600 -> 68.0 kg
        val now = Calendar.getInstance()
        // Flags 0x02 mark a time stamp; the weight is 0x3520 = 13600 × 0.005 = 68.0 kg. The year
        // goes low byte first, and the month gets +1 because Calendar months start at 0.
        val frame = bytes(0x02, 0x20, 0x35, now[Calendar.YEAR] and 0xFF, now[Calendar.YEAR] shr 8, now[Calendar.MONTH] + 1,
            now[Calendar.DAY_OF_MONTH], now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], now[Calendar.SECOND])
        val peer = scale.peer.service(BlePeer.uuid("181D"), weight to BlePeer.INDICATE).service(BlePeer.uuid("1805"), clock to BlePeer.WRITE)
        // The weight is indicated only after the screen writes the clock characteristic, so the
        // reading always follows the time being set.
        peer.onWrite = { uuid, _ -> if (uuid == clock) peer.notify(weight, frame) }
        await { shadowOf(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(scale.device.hwid)).bluetoothGatts.isNotEmpty() }
        peer.connect()

        await { scale.viewModel.scaleStage.value == MeasureScaleStage.Done }
        assertEquals(68.0, scale.viewModel.measureResults.value!!.weight, 1e-9)
        await { scale.weights().isNotEmpty() }
        assertEquals(listOf(68.0), scale.weights())
        // The local copy is checked as a Float because that is how the weight value is held in the
        // stored log.
        assertTrue(scale.storedValues().any { it.floatValue == 68.0f })
    }

    @Test
    fun uniScaleGivesWeightHeartRateAndBodyComposition() {
        val scale = ScaleScreen("scaleb", "00:11:22:33:0B:11")
        fun frame(hr: Int, hrStatus: Int, impedance: Int, lock: Int) =
            bytes(0xCF, hr, hrStatus, 7235 and 0xFF, 7235 shr 8, impedance and 0xFF, impedance shr 8, 0, 0, lock, 0)
        // The Battery Service (180F) answers reads of Battery Level (2A19) with 90.
        val peer = scale.peer.service(BlePeer.uuid("FFF0"), rx to BlePeer.WRITE, tx to BlePeer.NOTIFY)
            .service(BlePeer.uuid("180F"), BlePeer.uuid("2A19") to BlePeer.READ, value = mapOf(BlePeer.uuid("2A19") to bytes(90)))
        // 72.35 kg locked with impedance 528, then the heart-rate test: running, then 72 bpm
        peer.onWrite = { _, cmd ->
            if (cmd[0] == 0xFD.toByte()) listOf(frame(0, 0, 528, 1), frame(0, 1, 0, 1), frame(72, 2, 0, 1)).forEach { peer.notify(tx, it) }
        }
        await { shadowOf(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(scale.device.hwid)).bluetoothGatts.isNotEmpty() }
        peer.connect()

        // The stage must reach Done, which in this run comes only after all three frames,
        // including the final 72 bpm one.
        await { scale.viewModel.scaleStage.value == MeasureScaleStage.Done }
        assertEquals(72, scale.viewModel.measureResults.value!!.heartRate)
        await { scale.patient.measurements().any { it["n"].asString == "heart_rate" } }
        // associate keeps the last value for a repeated name, so each name maps to the most recent
        // upload.
        val sent = scale.patient.measurements().associate { it["n"].asString to it["v"].asDouble }
        assertEquals(72.0, sent["heart_rate"]!!, 0.0)
        assertEquals(72.35, sent["body_weight"]!!, 1e-6)
        // With 72.35 kg and 1.70 m the index is about 25.0; the check only requires a positive
        // value, and the map is printed as the message if it fails.
        assertTrue(sent.toString(), sent["body_mass_index"]!! > 0)
        // The heart rate may be stored either as an int or as a float, so both forms are accepted.
        assertTrue(scale.storedValues().any { it.intValue == 72 || it.floatValue == 72f })
    }

    @Test
    fun and352ThatNeverConnectsShowsStepOff() {
        val time = TestScheduler()
        try {
            // The handler is installed through the hook so the connection timeout started on Start
            // is scheduled on the test clock and not in real time.
            val scale = ScaleScreen("scalec", "00:11:22:33:52:12") { RxJavaPlugins.setComputationSchedulerHandler { time } }
            await { shadowOf(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(scale.device.hwid)).bluetoothGatts.isNotEmpty() }
            // Sixty virtual seconds pass at once, because no peer ever connects.
            time.advanceTimeBy(60, TimeUnit.SECONDS)
            await { scale.viewModel.errorMessage.value == UiTestEnv.app.getString(R.string.scale_step_off_exception) }
            // No weight may have been uploaded once the step-off error is shown.
            assertTrue(scale.weights().isEmpty())
        } finally {
            // Passing null restores RxJava's default computation scheduler even when the test
            // fails, so later tests run on real time.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }
}
