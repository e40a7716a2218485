/*
 * Checks history sync with a bpmb blood-pressure cuff over simulated BLE. sync() stores the paired
 * device row, opens the sync screen for its MAC and waits until the app has opened a GATT. It then
 * waits for the app's first write and feeds the given frames back as notifications on RX. The
 * tests read the outcome from the ViewModel, the stub patient's measurements, the local history
 * table and the device's lastSync.
 */
package com.obvero.rpm.ui.sync_bp_history

import android.widget.TextView
import com.obvero.core.ble.BleManager
import com.obvero.core.devices.BpDevices
import com.obvero.core.devices.device_api.bp.ErrorMessage
import com.obvero.core.devices.device_api.bp.alphamed.AlphaMedBPM
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncBPMHistoryTest : UiTest() {
    private val rx = BpDevices.RX

    /**
     * Takes ints so hex such as 0xFD can be written; toByte wraps values above 127 to negatives.
     */
    private fun frame(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    /**
     * The month is 1-based and converted for Calendar. Seconds and milliseconds are zeroed so the
     * result equals stored times exactly; time(2024, 6, 1, 0, 0) is June 1 local midnight.
     */
    private fun time(y: Int, mo: Int, d: Int, h: Int, mi: Int) =
        Calendar.getInstance().apply { set(y, mo - 1, d, h, mi, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    /** Opens the bpmb cuff's sync screen as its settings do; the cuff answers the history command with [frames]. */
    private fun sync(patientId: String, mac: String, pairedAt: Long, vararg frames: ByteArray): FragmentFactoryActivity {
        // The row must be stored before the screen opens, since the screen looks the device up by
        // its id.
        val device = UiTestEnv.device("bpmb", "bpm", mac, patientId).apply { this.pairedAt = pairedAt; askToSyncOldData = 1 }
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()
        val activity = UiTestEnv.open("SyncHistoryFragmentBp") { putExtra("device_id", mac) }
        val bluetoothDevice = BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(mac)
        await { shadowOf(bluetoothDevice).bluetoothGatts.isNotEmpty() }
        val cuff = BpDevices.cuff(bluetoothDevice)
        // Frames are sent only after the app's first write, so they arrive as replies to it.
        cuff.awaitWrites(1)
        frames.forEach { cuff.notify(rx, it) }
        return activity
    }

    @Test
    fun storedRecordsAreSavedAndSentThoseBeforePairingOnConsent() {
        val patient = UiTestEnv.login()
        // Pairing is on June 1, 2024. The readings are asserted below as May 6, 07:08 (before
        // pairing) and December 31, 23:59 (after pairing).
        val activity = sync(
            patient.id, "00:11:22:33:45:71", time(2024, 6, 1, 0, 0),
            frame(0xFD, 0xFD, 0xFE, 1, 121, 79, 70, 24, 5, 6, 7, 8, 0x0D, 0x0A),
            frame(0xFD, 0xFD, 0xFF, 3, 135, 88, 92, 24, 12, 31, 23, 59, 0x0D, 0x0A)
        )
        val viewModel = activity.screen<SyncBPMHistoryFragment>().viewModel

        // The reading taken after pairing is sent; the one before waits for the user's answer.
        await { viewModel.askConfirmSyncAll.value != null }
        assertEquals(time(2024, 5, 6, 7, 8), viewModel.askConfirmSyncAll.value!!.first.single().time)
        // Three values per reading, so three is the first reading's full set.
        await { patient.measurements().size >= 3 }
        assertEquals(setOf(135, 88, 92), patient.measurements().map { it["v"].asInt }.toSet())
        // After this answer the held reading is sent as well, bringing the values to six.
        viewModel.answerConfirm(1)

        await { viewModel.syncResult.value?.first == SyncStatus.SYNC_SUCCESS }
        // a day header above each reading, newest first
        assertEquals(listOf(135, 121), viewModel.recordSync.value!!.mapNotNull { it.record?.systolic })
        await { patient.measurements().size >= 6 }
        assertEquals(setOf(135, 88, 92, 121, 79, 70), patient.measurements().map { it["v"].asInt }.toSet())
        // 1122334571 is this MAC's digits with the colons and leading zeros dropped. Records come
        // back newest first.
        val stored = UiTestEnv.db().measureHistoryDAO().getPatientLogsByHwid(patient.id, 1122334571)
        assertEquals(listOf(time(2024, 12, 31, 23, 59), time(2024, 5, 6, 7, 8)), stored.map { it.head.startTime })
        // the last sync stays at the newest reading, so the next sync sends neither again
        assertEquals(time(2024, 12, 31, 23, 59), UiTestEnv.db().healthDeviceDAO().getDeviceByIdAwaitAsync("00:11:22:33:45:71").lastSync)
    }

    @Test
    fun aStatusFrameShowsTheCuffsError() {
        // The frame is a status frame rather than a reading, so the sync ends in failure.
        val activity = sync(UiTestEnv.login().id, "00:11:22:33:45:72", 0, AlphaMedBPM.POWER_LOW)
        val viewModel = activity.screen<SyncBPMHistoryFragment>().viewModel

        await { viewModel.syncResult.value?.first == SyncStatus.SYNC_FAIL }
        // The status line shows the cuff's error message text.
        assertEquals(ErrorMessage.POWER_LOW.message, activity.findViewById<TextView>(R.id.tv_status).text.toString())
    }
}
