/*
 * A Robolectric test runs the universal scale sync screen, opened through the UNI_SCALE_SYNC
 * device method, against a scripted BLE peer. The peer exposes a service with one writable and one
 * notifying characteristic. When the app writes the history request, the peer answers from a
 * background thread with one stored record followed by the end frame. The test selects the listed
 * record and syncs it. It then checks the weight and heart rate sent to the stub server, the time
 * they were taken, the local log, and that the pending list empties.
 */
package com.obvero.rpm.ui.sync_uni_scale

import android.view.View
import com.obvero.core.ble.BleManager
import com.obvero.core.devices.BlePeer
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Lets frames be written as unsigned literals; toByte wraps values above 0x7F, so 0xF2 becomes
 * -14.
 */
private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

@RunWith(RobolectricTestRunner::class)
class SyncUniScaleTest : UiTest() {

    @Test
    fun historyPickedOnTheSyncScreenIsStoredAndSent() {
        // The patient's profile carries a height before the scale data arrives.
        val patient = UiTestEnv.login { profileField("healthData", """{"height":{"value":"170","unit":"cm"}}""") }
        val device = UiTestEnv.device("scaleb", "scale", "00:11:22:33:0B:21", patient.id)
        val db = UiTestEnv.db()
        db.healthDeviceDAO().add(device).blockingGet()
        // the device page's "sync" entry opens the sync screen
        val screen = UiTestEnv.openMethod(DeviceMethod.UNI_SCALE_SYNC, device)
        val vm = screen.screen<SyncUniScaleFragment>().vm

        // one stored record: 70 bpm (valid), 95.00 kg, impedance 528, 2024-05-06 07:08:09; then the end frame
        val record = bytes(0xF2, 70, 0xC0, 0x1C, 0x25, 0x10, 0x02, 0x00, 0, 0, 0, 0x07, 0xE8, 5, 6, 7, 8, 9)
        val tx = BlePeer.uuid("FFF4")
        val btDevice = BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid)
        // The app writes on FFF1 and receives the scale's frames as notifications on FFF4.
        val peer = BlePeer(btDevice).service(BlePeer.uuid("FFF0"), BlePeer.uuid("FFF1") to BlePeer.WRITE, tx to BlePeer.NOTIFY)
        // the scale answers after its radio's round trip: the app starts listening while its request is on the way
        peer.onWrite = { _, cmd ->
            if (cmd.contentEquals(bytes(0xF2, 0))) Thread { Thread.sleep(300); listOf(record, bytes(0xF2, 0)).forEach { peer.notify(tx, it) } }.start()
        }
        // The peer is connected only once the app has opened a GATT to the device.
        await { shadowOf(btDevice).bluetoothGatts.isNotEmpty() }
        peer.connect()

        // The single stored record shows up as pending before anything is sent.
        await { vm.listDataNeedToSync.value?.size == 1 }
        screen.findViewById<View>(R.id.cbSelectAll).performClick()
        screen.findViewById<View>(R.id.btnSync).performClick()

        await { patient.measurements().any { it["n"].asString == "body_weight" } }
        val sent = patient.measurements().associateBy { it["n"].asString }
        // The weight is compared with a small tolerance, since it passes through float arithmetic.
        assertEquals(95.0, sent.getValue("body_weight")["v"].asDouble, 1e-6)
        assertEquals(70.0, sent.getValue("heart_rate")["v"].asDouble, 0.0)
        // Calendar months are 0-based, so 4 is May. Millis are left unset, so both sides are
        // compared in whole seconds.
        val taken = Calendar.getInstance().apply { set(2024, 4, 6, 7, 8, 9) }.timeInMillis / 1000
        assertEquals(taken, sent.getValue("body_weight")["d"].asLong / 1000)
        assertTrue(db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier).single().values.any { it.floatValue == 95f })
        // The synced record leaves the pending list once it has been sent.
        await { vm.listDataNeedToSync.value?.isEmpty() == true }
    }
}
