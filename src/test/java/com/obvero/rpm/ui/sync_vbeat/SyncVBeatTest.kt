/*
 * A Robolectric test runs the VBeat sync screen against a scripted ECG peer that serves one
 * recording through EcgDevices.vbeatFiles. Unlike the holter flow, there is no user to pick: the
 * sync runs to the completed status on its own. The test checks the upload's bytes and fileType on
 * the stub server, the local sync record and the history list. It then fetches the same file again
 * and expects AlreadySyncedException.
 */
package com.obvero.rpm.ui.sync_vbeat

import android.bluetooth.BluetoothAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.devices.EcgDevices
import com.obvero.core.exceptions.AlreadySyncedException
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.adapter.ViatomMeasurementHistoryAdapter
import com.obvero.rpm.ui.sync_holter.HolterHistoryItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncVBeatTest : UiTest() {
    @Test
    fun recordingIsReadUploadedAndListed() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("holtb", "holter", "00:11:22:33:E2:02", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()
        // The default adapter is switched on before the screen opens.
        BluetoothAdapter.getDefaultAdapter().enable()
        val recorded = "20240506070809"
        val samples = ByteArray(700) { (it % 50).toByte() }

        val activity = UiTestEnv.open(SyncVBeatFragment.CODE) { putExtra("device_id", device.hwid) }
        EcgDevices.advertise(device.hwid, device.deviceName!!)
        EcgDevices.peer(device.hwid, 20, EcgDevices.vbeatFiles(mapOf(recorded to samples)))
        val fragment = activity.screen<SyncVBeatFragment>()

        await { fragment.vm.status.value == activity.getString(R.string.data_sync_completed) }
        val upload = UiTestEnv.server.holterImports().single { it.fields()["hwId"] == device.hwIdentifier.toString() }
        assertArrayEquals(samples, upload.files()[recorded])
        // VBeat uploads are tagged with fileType "viatom".
        assertEquals("viatom", upload.fields()["fileType"])
        // The sync record is found by device, patient and file name, and is no longer pending
        // after the upload.
        assertFalse(db.syncRecordDAO().getRecords(device.hwid, patient.id, recorded).blockingGet().single().syncPending)
        val listed = (fragment.requireView().findViewById<RecyclerView>(R.id.rcvEcgs).adapter as ViatomMeasurementHistoryAdapter)
            .getItems().mapNotNull { it.record as? HolterHistoryItem }
        assertEquals(1, listed.size)

        // fetched again, the synced recording is skipped as already synced, which the sync passes over
        fragment.vm.fetchHolterFile(recorded).test().await().assertError(AlreadySyncedException::class.java)
    }
}
