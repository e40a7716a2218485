/*
 * Robolectric tests drive the E80 band sync screen end to end. Each test logs a patient in, stores
 * a band device row for a MAC and installs a scripted Band for that MAC on the RxE80Client
 * singleton. It then opens SyncE80Fragment with the MAC as device_id. The screen syncs without any
 * tap, so the band has to be installed before the screen opens. The tests then poll the view
 * model's syncResult, the local database and the stub server's received measurements. They check
 * which heart-rate readings count as new, that a band refusing to delete its history fails the
 * sync, and that readings from before pairing wait for the user's answer.
 */
package com.obvero.rpm.ui.sync_e80

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.band.e80.RxE80Client
import com.obvero.core.helper.LocaleHelper
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.stubserver.Patient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncE80Test : UiTest() {
    /** The E80 band behind the SDK stand-in: its stored heart-rate history (SDK type 1286) as (bpm, time) pairs. */
    private open class Band(val heartRates: List<Pair<Int, Long>>) : RxE80Client.Peer {
        /**
         * Only type 1286 yields entries; every other type gets an empty "data" list. For example,
         * Band(listOf(72 to t)) answers with data = [{heartValue=72, heartStartTime=t}].
         */
        override fun history(type: Int) = hashMapOf<String, Any>("data" to ArrayList(
            if (type == 1286) heartRates.map { (bpm, time) -> hashMapOf<String, Any>("heartValue" to bpm, "heartStartTime" to time) } else emptyList()))
        /**
         * Returning true lets the sync clear the band's history and finish; the second test
         * overrides this with false to force a failure.
         */
        override fun deleteHistory(type: Int) = true
        override fun startEcg(onData: (Int, HashMap<*, *>) -> Unit) {}
        override fun stopEcg() {}
        override fun apply(setting: String, vararg values: Any) {}
    }

    /**
     * Captured once per test instance, so reading times, pairedAt, lastSync and the expected
     * lastSync are all exact offsets from the same instant.
     */
    private val now = System.currentTimeMillis()

    /**
     * The setup lambda runs on the device row before it is stored, so pairedAt, lastSync or
     * askToSyncOldData are already in place when the screen's sync reads them. The patient is
     * returned so tests can inspect what the stub server received.
     */
    private fun openSync(mac: String, band: Band, setup: HealthDevice.() -> Unit = {}): Pair<Patient, SyncE80Fragment> {
        val patient = UiTestEnv.login()
        UiTestEnv.db().healthDeviceDAO().add(UiTestEnv.device("wea", "band", mac, patient.id).apply(setup)).blockingGet()
        RxE80Client.getInstance().install(mac, band)
        return patient to UiTestEnv.open(SyncE80Fragment.CODE) { putExtra("device_id", mac) }.screen()
    }

    @Test
    fun readingsSinceTheLastSyncAreStoredSentAndListed() {
        val mac = "E0:00:00:00:09:01"
        // 64 bpm was sent by the last sync; 72 bpm is new
        val band = Band(listOf(64 to now - 300_000, 72 to now - 60_000))
        // With lastSync at now - 120_000, the 64 bpm reading at now - 300_000 falls before it and
        // is skipped, while 72 bpm at now - 60_000 falls after it. Both readings follow pairedAt
        // (now - 3_600_000), so no old-data question is raised.
        val (patient, fragment) = openSync(mac, band) { pairedAt = now - 3_600_000; lastSync = now - 120_000 }

        await { fragment.viewModel.syncResult.value?.first == true }
        // A successful syncResult does not mean the upload has reached the server yet, so the
        // server side is awaited separately.
        await { patient.measurements().isNotEmpty() }
        assertEquals(listOf("heart_rate" to 72), patient.measurements().map { it["n"].asString to it["v"].asInt })
        val db = UiTestEnv.db()
        assertEquals(listOf(72), db.measureHistoryDAO().getPatientLogsByHwid(patient.id, 901).flatMap { it.values }.map { it.intValue })
        // lastSync moves to the time of the newest synced reading, not to the moment the sync ran.
        assertEquals(now - 60_000, db.healthDeviceDAO().getDeviceByIdAwaitAsync(mac).lastSync)
        // the day's header and the new reading
        assertEquals(2, fragment.requireView().findViewById<RecyclerView>(R.id.rcvRecord).adapter!!.itemCount)
        assertEquals(fragment.getString(R.string.all_data_synced), fragment.requireView().findViewById<TextView>(R.id.tv_status).text.toString())
    }

    @Test
    fun aBandThatKeepsItsHistoryFailsTheSync() {
        val mac = "E0:00:00:00:09:02"
        // Only deleteHistory changes, so history still reports one reading that would otherwise
        // count as new.
        val band = object : Band(listOf(72 to now - 60_000)) {
            override fun deleteHistory(type: Int) = false
        }
        val (patient, fragment) = openSync(mac, band)

        await { fragment.viewModel.syncResult.value?.first == false }
        // Runs pending main-thread work so the status text reflects the posted failure before it
        // is read.
        UiTestEnv.idle()
        assertEquals("can not sync heart rate", fragment.requireView().findViewById<TextView>(R.id.tv_status).text.toString())
        // openSync runs here without setup, and the failed sync leaves lastSync at 0.
        assertEquals(0L, UiTestEnv.db().healthDeviceDAO().getDeviceByIdAwaitAsync(mac).lastSync)
        assertTrue(patient.measurements().isEmpty())
    }

    @Test
    fun readingsFromBeforePairingWaitForTheAnswerAndSkippingStopsTheQuestion() {
        val mac = "E0:00:00:00:09:03"
        // 60 bpm was taken before pairing, 72 bpm after; the band was never asked about older data
        val band = Band(listOf(60 to now - 7_200_000, 72 to now - 60_000))
        // The 60 bpm reading at now - 7_200_000 predates pairedAt (now - 3_600_000), and
        // askToSyncOldData = -1 marks that the user was never asked.
        val (patient, fragment) = openSync(mac, band) { pairedAt = now - 3_600_000; askToSyncOldData = -1 }

        // the new reading is sent at once; the older one waits for the question, which names the pairing date and is skipped
        val question = fragment.getString(R.string.old_data_detected, LocaleHelper.getDisplayPairTime(now - 3_600_000))
        // The negative button is the "skip" answer to the old-data question.
        UiRig.answerDialog(fragment.requireActivity(), question, R.id.button_negative)

        await { fragment.viewModel.syncResult.value?.first == true }
        // Both conditions are awaited: askToSyncOldData turning 0 stores the answer so the
        // question is not raised again, and the server must hold the new reading.
        await { UiTestEnv.db().healthDeviceDAO().getDeviceByIdAwaitAsync(mac).askToSyncOldData == 0 && patient.measurements().isNotEmpty() }
        assertEquals(listOf("heart_rate" to 72), patient.measurements().map { it["n"].asString to it["v"].asInt })
    }
}
