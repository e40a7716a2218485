/*
 * Tests the oxygen-saturation screen in two ways. The first test connects a simulated oximeter
 * through its data characteristic. It sends a frame meaning "no finger" and then a valid reading,
 * and checks the error, the result, the uploads and the stored log. The second test leaves the
 * device alone and uses the PPG socket view model held by the same fragment. It finds the socket
 * client the patient opened, pushes server-derived monitoring data, and checks that the view model
 * shows it. It then detaches and reattaches the fragment and checks that a second client joins and
 * still delivers data.
 */
package com.obvero.rpm.ui.measure_spo2

import androidx.lifecycle.ViewModelProvider
import com.obvero.core.ble.BleManager
import com.obvero.core.data.local.db.adapter.PatientLogAdapter
import com.obvero.core.devices.BlePeer
import com.obvero.rpm.R
import com.obvero.rpm.TestBackend
import com.obvero.rpm.ui.base.PPGSocketViewModel
import com.obvero.rpm.ui.base.ReadyState
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.measure_spo2.view.MeasureSPO2Fragment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasureSPO2Test : UiTest() {
    /**
     * Turns Int literals into a ByteArray, keeping the low 8 bits of each value, so values above
     * 127 such as 0x81 can be written directly.
     */
    private fun bytes(vararg b: Int) = b.map { it.toByte() }.toByteArray()

    @Test
    fun andesfitNotWornShowsItsErrorThenAReadingIsShownStoredAndSent() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("spo2a", "spo2", "00:11:22:33:45:01", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()

        val activity = UiTestEnv.open(MeasureSPO2Fragment.CODE) {
            putExtra("device_id", device.hwid)
            putExtra("auto_start", true)
        }
        // The screen listens on this characteristic, and awaitEnabled waits until the screen has
        // turned on its notifications, so later frames are not sent before anyone listens.
        val data = UUID.fromString("CDEACB81-5235-4C07-8846-93A37EE6B86D")
        val peer = BlePeer(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid))
            .service(UUID.fromString("CDEACB80-5235-4C07-8846-93A37EE6B86D"), data to BlePeer.NOTIFY)
            .connect()
            .awaitEnabled(data)
        val viewModel = activity.screen<MeasureSPO2Fragment>().viewModel

        // pulse 255: no finger in the probe
        peer.notify(data, bytes(0x81, 255, 98, 20, 0))
        // The "no finger" frame must show the screen's not-wearing message and produce no result.
        await { viewModel.errorMessage.value == activity.getString(R.string.not_wearing_device) }

        // SpO2 97 %, pulse 72, PI 1.5
        peer.notify(data, bytes(0x81, 72, 97, 15, 0))
        await { viewModel.measureResult.value != null }
        val result = viewModel.measureResult.value!!
        assertEquals(listOf(97, 72), listOf(result.oxygenSaturation!!.oxygenSaturation.value, result.heartRate!!.heartRate.value))
        // The fourth byte, 15, carries PI in tenths, so it is shown as 1.5.
        assertEquals(1.5f, result.oxygenSaturation!!.pi!!.value, 0.001f)
        // A valid reading clears the earlier not-wearing error.
        await { viewModel.errorMessage.value == null }
        assertNull(viewModel.errorMessage.value)

        await { patient.measurements().any { it["n"].asString == "oxygen_saturation" } }
        // Both values are read as Int, since oxygen and pulse are uploaded as whole numbers.
        val sent = patient.measurements().associate { it["n"].asString to it["v"].asInt }
        assertEquals(listOf(97, 72), listOf(sent["oxygen_saturation"], sent["heart_rate"]))
        // Raw history rows are converted to patient logs, and only logs with an oxygen reading are
        // kept.
        val stored = PatientLogAdapter.convertToPatientLogs(db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier))
            .mapNotNull { it.log?.oxygenSaturation }
        assertEquals(97, stored.first().oxygenSaturation.value)
    }

    @Test
    fun ppgSocketJoinsWithThePatientsTokenAndShowsWhatTheServerDerives() {
        val patient = UiTestEnv.login()
        val device = UiTestEnv.device("spo2a", "spo2", "00:11:22:33:45:02", patient.id)
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()
        val activity = UiTestEnv.open(MeasureSPO2Fragment.CODE) { putExtra("device_id", device.hwid) }
        // A provider scoped to the fragment returns the same PPGSocketViewModel instance the
        // screen uses, so its state and data are what the screen shows.
        val ppg = ViewModelProvider(activity.screen<MeasureSPO2Fragment>())[PPGSocketViewModel::class.java]
        // The socket must be open before the server side can find the client and push to it.
        await { ppg.state.value == ReadyState.OPEN }

        // the server knows the patient by the token on the socket's handshake, and pushes what it derived
        val client = TestBackend.socket.getNamespace("/general").allClients
            .single { UiTestEnv.server.patientSignedBy(it.handshakeData.httpHeaders["Authorization"])?.id == patient.id }
        // One fixed timestamp is used for every pushed value; the checks below look only at the
        // values.
        val at = 1700000000000L
        client.sendEvent("monitoring", mapOf("data" to mapOf(
            "bloodPressure" to mapOf("systolic" to 121, "diastolic" to 79, "dateTime" to at),
            "respiratoryRate" to mapOf("value" to 16.5, "dateTime" to at))))
        await { ppg.processedData.value != null }
        val data = ppg.processedData.value!!
        // The list is typed Any because the pressures come back as Int while the respiratory rate
        // comes back as Float 16.5f, and equality needs matching types.
        assertEquals(listOf<Any>(121, 79, 16.5f), listOf(data.bloodPressure!!.systolic.value, data.bloodPressure!!.diastolic.value, data.respiratoryRate!!.rr.value))

        // a new view of the same screen joins again and keeps showing what the server derives
        val fragment = activity.screen<MeasureSPO2Fragment>()
        // Detaching and attaching with commitNow destroys and recreates the fragment's view at
        // once, which makes the screen join the socket again.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // New clients are found by dropping the first one and keeping those whose Authorization
        // token belongs to this patient.
        val rejoined = { TestBackend.socket.getNamespace("/general").allClients
            .filter { it != client && UiTestEnv.server.patientSignedBy(it.handshakeData.httpHeaders["Authorization"])?.id == patient.id } }
        // Exactly one new client must join; zero means it did not rejoin, and two means it joined
        // twice.
        await { rejoined().size == 1 }
        rejoined().single().sendEvent("monitoring", mapOf("data" to mapOf(
            "bloodPressure" to mapOf("systolic" to 118, "diastolic" to 76, "dateTime" to at))))
        // The pushed systolic value of 118 replacing 121 shows that data from the new client
        // reaches the same view model.
        await { ppg.processedData.value!!.bloodPressure!!.systolic.value == 118 }
    }
}
