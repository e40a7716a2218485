/*
 * A Robolectric test runs an ECG measurement through RxE80Client with a fake Band installed for
 * the device's hwid. After the screen opens with auto start, the test waits until the screen has
 * handed the band its data callback and then calls it directly. The first call carries a
 * finger-off status, which must show its message; then samples and vitals follow. The test checks
 * the samples on screen, the vitals sent to the server, the ECG message on the broker and the rows
 * in local history.
 */
package com.obvero.rpm.ui.measure_ecg

import com.obvero.core.data.local.db.converter.PointArrayConverter
import com.obvero.core.data.model.VSCapability
import com.obvero.core.devices.device_api.band.e80.RxE80Client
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

@RunWith(RobolectricTestRunner::class)
class MeasureECGTest : UiTest() {
    /** The E80 band behind the SDK stand-in: only its ECG test is used here. */
    private class Band : RxE80Client.Peer {
        /**
         * The callback may be set and cleared on a different thread from the one the test polls
         * on.
         */
        @Volatile var ecg: ((Int, HashMap<*, *>) -> Unit)? = null
        /**
         * History is always empty and deletion always succeeds, so no stored records reach the
         * screen.
         */
        override fun history(type: Int) = hashMapOf<String, Any>("data" to ArrayList<Any>())
        override fun deleteHistory(type: Int) = true
        /**
         * startEcg keeps the callback and stopEcg clears it, so a non-null ecg means a test is
         * running.
         */
        override fun startEcg(onData: (Int, HashMap<*, *>) -> Unit) { ecg = onData }
        override fun stopEcg() { ecg = null }
        override fun apply(setting: String, vararg values: Any) {}
    }

    @Test
    fun e80EcgShowsFingerOffThenStoresAndSendsSamplesWithVitals() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("wea", "band", "E0:00:00:00:08:02", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()
        val band = Band()
        // The fake is installed before the screen opens, so the client uses it for this hwid.
        RxE80Client.getInstance().install(device.hwid, band)

        val activity = UiTestEnv.open("MeasureECGFragment") {
            putExtra("device_id", device.hwid)
            putExtra("auto_start", true)
        }
        val viewModel = activity.screen<MeasureECGFragment>().viewModel
        await { band.ecg != null }
        val send = band.ecg!!

        // the finger is off the electrode: the screen shows the code's own message
        send(788, hashMapOf("EcgStatus" to 1, "PPGStatus" to 0))
        await { viewModel.errorMessage.value == activity.getString(R.string.finger_not_detected) }

        // The first message carries three samples under "data", and the second carries heart rate
        // and both blood pressures.
        send(1541, hashMapOf("data" to listOf(10, 20, 30)))
        send(1539, hashMapOf("heartValue" to 72, "bloodSBP" to 121, "bloodDBP" to 79))
        await { viewModel.ecgPoints.value != null && patient.measurements().size >= 3 }
        // a slow first batch is followed by the code's gap filling, so only its head is the band's
        assertEquals(listOf(10, 20, 30), viewModel.ecgPoints.value!!.take(3).map { it.value })

        // Keys come from each measurement's name, so the equality also checks that exactly these
        // three names were sent.
        val sent = patient.measurements().associate { it["n"].asString to it["v"].asInt }
        assertEquals(mapOf("heart_rate" to 72, "systolic_blood_pressure" to 121, "diastolic_blood_pressure" to 79), sent)
        // The ECG itself goes to the broker, and any message containing electro_cardio_gram
        // passes.
        val published = UiTestEnv.broker.topics().flatMap { UiTestEnv.broker.messages(it) }
        assertTrue(published.any { "electro_cardio_gram" in it })

        await { db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier).isNotEmpty() }
        val values = db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier).flatMap { it.values }
        // Exactly one stored value must be the ECG, and its blob is converted back to points to
        // compare its head.
        val ecg = values.single { it.vitalSign == VSCapability.ECG.value }
        assertEquals(listOf(10, 20, 30), PointArrayConverter.toPointList(ecg.dataBlob)!!.take(3).map { it.value })
        assertEquals(72, values.single { it.vitalSign == VSCapability.HEART_RATE.value }.intValue)
    }
}
