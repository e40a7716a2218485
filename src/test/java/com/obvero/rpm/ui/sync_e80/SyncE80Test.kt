package com.obvero.rpm.ui.sync_e80

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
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
class SyncE80Test : UiTest() {
    /** The E80 band behind the SDK stand-in: its stored histories by SDK type. */
    private open class Band(val history: Map<Int, List<Map<String, Any>>>) : RxE80Client.Peer {
        override fun history(type: Int) = hashMapOf<String, Any>("data" to ArrayList(history[type].orEmpty().map { HashMap(it) }))
        override fun deleteHistory(type: Int) = true
        override fun startEcg(onData: (Int, HashMap<*, *>) -> Unit) {}
        override fun stopEcg() {}
        override fun apply(setting: String, vararg values: Any) {}
    }

    private val now = System.currentTimeMillis()

    private fun openSync(mac: String, band: Band, paired: Long, askOld: Int): Triple<com.obvero.stubserver.Patient, SyncE80Fragment, String> {
        val patient = UiTestEnv.login()
        val device = UiTestEnv.device("wea", "band", mac, patient.id).apply { pairedAt = paired; askToSyncOldData = askOld }
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()
        RxE80Client.getInstance().install(mac, band)
        val activity = UiTestEnv.open(SyncE80Fragment.CODE) { putExtra("device_id", mac) }
        return Triple(patient, activity.screen(), mac)
    }

    @Test
    fun newRecordsAreSentStoredAndListedAndOlderOnesWaitForTheAnswer() {
        val band = Band(mapOf(
            1286 to listOf(mapOf("heartValue" to 72, "heartStartTime" to now - 60_000)),
            // taken before pairing
            1288 to listOf(mapOf("bloodDBP" to 121, "bloodSBP" to 79, "bloodStartTime" to now - 7_200_000)),
        ))
        val (patient, fragment, mac) = openSync("E0:00:00:00:09:01", band, now - 3_600_000, askOld = 1)
        val viewModel = fragment.viewModel

        await { viewModel.askConfirmSyncAll.value == now - 3_600_000 }
        val db = UiTestEnv.db()
        val hwIdentifier = db.healthDeviceDAO().getDeviceByIdAwaitAsync(mac).hwIdentifier
        await { db.measureHistoryDAO().getPatientLogsByHwid(patient.id, hwIdentifier).isNotEmpty() }
        await { patient.measurements().isNotEmpty() }
        assertEquals(listOf("heart_rate" to 72), patient.measurements().map { it["n"].asString to it["v"].asInt })
        // the list shows the sent record under its day's header
        assertEquals(2, fragment.requireView().findViewById<RecyclerView>(R.id.rcvRecord).adapter!!.itemCount)

        // skipping the older records stops asking for this device; the sync ends successfully
        viewModel.answerConfirm(0)
        await { viewModel.syncResult.value?.first == true }
        await { db.healthDeviceDAO().getDeviceByIdAwaitAsync(mac).askToSyncOldData == 0 }
        val stored = db.healthDeviceDAO().getDeviceByIdAwaitAsync(mac)
        assertEquals(now - 60_000, stored.lastSync)
        assertEquals(listOf(72), db.measureHistoryDAO().getPatientLogsByHwid(patient.id, stored.hwIdentifier).flatMap { it.values }.map { it.intValue })
        assertEquals(1, patient.measurements().size)
        assertEquals(fragment.getString(R.string.all_data_synced), fragment.requireView().findViewById<TextView>(R.id.tv_status).text.toString())
    }

    @Test
    fun aBandThatKeepsItsHistoryFailsTheSync() {
        val band = object : Band(mapOf(1286 to listOf(mapOf("heartValue" to 72, "heartStartTime" to now - 60_000)))) {
            override fun deleteHistory(type: Int) = false
        }
        val (patient, fragment, _) = openSync("E0:00:00:00:09:02", band, 0, askOld = 0)

        await { fragment.viewModel.syncResult.value?.first == false }
        val status = fragment.requireView().findViewById<TextView>(R.id.tv_status)
        assertEquals(View.VISIBLE, status.visibility)
        assertTrue(status.text.isNotEmpty())
        assertTrue(patient.measurements().isEmpty())
    }
}
