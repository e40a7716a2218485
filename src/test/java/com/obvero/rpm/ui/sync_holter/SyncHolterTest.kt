/*
 * One Robolectric test runs the holter sync screen against a scripted ECG peer that serves a set
 * of named files. The device row's lastSync falls between the dates of the two dated entries, and
 * the default Bluetooth adapter is switched on. Once the screen is open, the peer advertises under
 * the device's name and serves files built by EcgDevices.holterFiles. The test taps the first
 * listed user and waits for the completed status. It then checks the stub server's holter import,
 * the local sync record and the ECG history list.
 */
package com.obvero.rpm.ui.sync_holter

import android.bluetooth.BluetoothAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.devices.EcgDevices
import com.obvero.core.devices.device_api.holter.HolterEcgFace
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.adapter.ViatomMeasurementHistoryAdapter
import java.util.Calendar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncHolterTest : UiTest() {
    @Test
    fun newRecordingIsReadUploadedAndListed() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("holta", "holter", "00:11:22:33:E1:02", patient.id)
            .apply { lastSync = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 1) }.timeInMillis }
        db.healthDeviceDAO().add(device).blockingGet()
        BluetoothAdapter.getDefaultAdapter().enable()

        // user 2; one recording of 2024-05-06 07:08:09 (hand-chest, abnormal); a daily check of 2023, before the last sync;
        // the other lists hold no whole entry
        val user = byteArrayOf(2) + "Ann".toByteArray().copyOf(16) + byteArrayOf(3, 1, 0xB0.toByte(), 0x07, 12, 31, 0xD5.toByte(), 0x02, 170.toByte(), 0)
        // The recording's file name doubles as the key of the uploaded files and of the local sync
        // record.
        val recorded = "20240506070809"
        // 700 bytes cycling 0 to 49 give content that can be compared byte for byte with the
        // upload.
        val samples = ByteArray(700) { (it % 50).toByte() }
        // Maps each file name the monitor serves to its bytes; holterFiles turns this into the
        // peer's file store.
        val files = mapOf(
            "usr.dat" to user, "ecg.dat" to byteArrayOf(0xE8.toByte(), 0x07, 5, 6, 7, 8, 9, 2, 1, 0), recorded to samples,
            "2dlc.dat" to byteArrayOf(0xE7.toByte(), 0x07, 1, 1, 0, 0, 0) + ByteArray(10),
        ) + listOf("oxi.dat", "2nibp.dat", "tmp.dat", "2glu.dat").associateWith { byteArrayOf(0) }

        val activity = UiTestEnv.open(SyncHolterFragment.CODE) { putExtra("device_id", device.hwid) }
        EcgDevices.advertise(device.hwid, device.deviceName!!)
        EcgDevices.peer(device.hwid, 47, EcgDevices.holterFiles(files))
        val fragment = activity.screen<SyncHolterFragment>()

        // the monitor's users are listed; the patient picks theirs
        val users = fragment.requireView().findViewById<RecyclerView>(R.id.rcvUsers)
        // The row must be bound before it can be clicked; its first child carries the click
        // listener.
        await { users.findViewHolderForAdapterPosition(0) != null }
        ((users.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0)).performClick()

        // Allows 30 s because the recording is read over the simulated link before it is uploaded.
        await(30_000) { fragment.vm.status.value == activity.getString(R.string.data_sync_completed) }
        // single fails unless exactly one import was sent for this holter's hardware id.
        val upload = UiTestEnv.server.holterImports().single { it.fields()["hwId"] == device.hwIdentifier.toString() }
        assertArrayEquals(samples, upload.files()[recorded])
        assertEquals(patient.id, upload.fields()["patientId"])
        // syncPending turns false only after the upload for this recording is done.
        assertFalse(db.syncRecordDAO().getRecords(device.hwid, patient.id, recorded).blockingGet().single().syncPending)
        val listed = (fragment.requireView().findViewById<RecyclerView>(R.id.rcvEcgs).adapter as ViatomMeasurementHistoryAdapter)
            .getItems().mapNotNull { it.record as? HolterHistoryItem }
        // Exactly one holter item is listed, and its face is CRY.
        assertEquals(listOf(HolterEcgFace.CRY), listed.map { it.face })
    }
}
