/*
 * Robolectric tests drive the device settings screen for one stored device. Each test logs a
 * patient in, inserts health devices through the DAO and opens the screen with settingsOf. It then
 * clicks a row and checks the outcome by waiting on the database, a dialog or the activity's
 * result. In the set-active test the test plays the Bluetooth peer itself, and the order matters:
 * the scan callback and the GATT only exist after the click starts the screen's work, so the scan
 * is answered and the 1809 peer connected only after that click.
 */
package com.obvero.rpm.ui.device_settings

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.widget.TextView
import com.obvero.core.devices.BlePeer
import com.obvero.core.helper.LocaleHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDeviceDetailBinding
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest : UiTest() {
    /**
     * Opens the screen registered under DeviceSettingsFragment.CODE with the hardware id as the
     * "device_id" extra and binds the fragment's inflated view, returning the host activity for
     * dialogs and results together with the row views.
     */
    private fun settingsOf(hwid: String) = UiTestEnv.open(DeviceSettingsFragment.CODE) { putExtra("device_id", hwid) }
        .let { it to FragmentDeviceDetailBinding.bind(it.screen<DeviceSettingsFragment>().requireView()) }

    @Test
    fun setActiveReachesTheDeviceThenMarksItActive() {
        val patient = UiTestEnv.login()
        val dao = UiTestEnv.db().healthDeviceDAO()
        // Two thermometers of the same model belong to the same patient, and the old one starts
        // active; the final wait expects exactly this pair to swap statuses.
        val old = UiTestEnv.device("thermob", "thermometer", "00:11:22:33:44:01", patient.id).apply { status = "active" }
        dao.add(old).blockingGet()
        val new = UiTestEnv.device("thermob", "thermometer", "00:11:22:33:44:02", patient.id).apply { status = "disabled" }
        dao.add(new).blockingGet()

        val (_, binding) = settingsOf(new.hwid)
        // The adapter is enabled before the click here, while the failure test disables it so the
        // scan cannot succeed.
        BluetoothAdapter.getDefaultAdapter().enable()
        binding.lnlSetActive.performClick()
        // the thermometer answers the scan, then accepts the link
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        // The scan callback is registered after the click, so first() below would throw on an
        // empty list without this wait.
        await { scanner.scanCallbacks.isNotEmpty() }
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(new.hwid)
        // The result is built for the new device's own address with an RSSI of -50, so it answers
        // the scan for the device being activated.
        scanner.scanCallbacks.first().onScanResult(1, ScanResult(device, null, -50, System.nanoTime()))
        // A GATT on this device shows the screen has tried to connect, and only then does the peer
        // offer its service and accept the link.
        await { shadowOf(device).bluetoothGatts.isNotEmpty() }
        BlePeer(device).service(BlePeer.uuid("1809")).connect()

        // Both rows are read again on every poll, so the condition holds only once both status
        // changes are stored.
        await {
            dao.getDeviceByIdSingle(new.hwid).blockingGet().status == "active" &&
                dao.getDeviceByIdSingle(old.hwid).blockingGet().status == "disabled"
        }
    }

    @Test
    fun setActiveOfADeviceThatCannotBeFoundWarnsAndKeepsItDisabled() {
        val patient = UiTestEnv.login()
        val dao = UiTestEnv.db().healthDeviceDAO()
        val device = UiTestEnv.device("holta", "holter", "00:11:22:33:44:05", patient.id).apply { status = "disabled" }
        dao.add(device).blockingGet()

        // with Bluetooth off the recorder's scan fails, which it reports as not connectible
        val (activity, binding) = settingsOf(device.hwid)
        BluetoothAdapter.getDefaultAdapter().disable()
        binding.lnlSetActive.performClick()

        // Presses the positive button of the dialog showing the connection-failed text; the
        // assertion after it requires the status never to have been switched.
        UiRig.answerDialog(activity, activity.getString(R.string.connection_to_device_failed), R.id.button_positive)
        assertEquals("disabled", dao.getDeviceByIdSingle(device.hwid).blockingGet().status)
    }

    @Test
    fun removeDeletesTheDeviceAndClosesTheScreen() {
        val patient = UiTestEnv.login()
        val dao = UiTestEnv.db().healthDeviceDAO()
        val device = UiTestEnv.device("thermob", "thermometer", "00:11:22:33:44:03", patient.id).apply { status = "disabled" }
        dao.add(device).blockingGet()

        val (activity, binding) = settingsOf(device.hwid)
        binding.lnlRemoveDevice.performClick()

        // Removal finishes the activity, and its shadow must hold RESULT_OK and is_skip_activity
        // set to true.
        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("is_skip_activity", false))
        assertNull(dao.getUserHealthDevices(patient.id).blockingGet().find { it.hwid == device.hwid })
    }

    @Test
    fun staleDataSyncOpensTheMetersHistorySyncAsAForcedSync() {
        val patient = UiTestEnv.login()
        // pairedAt is set because the warning text formats it; the expected string below is built
        // with the same LocaleHelper call, so it matches on any locale.
        val device = UiTestEnv.device("glucoc", "physical_glucose", "00:11:22:33:44:04", patient.id).apply { pairedAt = 1_700_000_000_000 }
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()

        val (activity, binding) = settingsOf(device.hwid)
        // The "other" rows appear after the view exists, so the test waits for at least one, and
        // single() fails if the stale-sync label is missing or repeated.
        await { binding.lnlOther.childCount > 0 }
        val staleSync = activity.getString(R.string.stale_data_synchronization)
        (0 until binding.lnlOther.childCount).map { binding.lnlOther.getChildAt(it).findViewById<TextView>(R.id.tvSetting) }
            .single { it.text == staleSync }.performClick()
        // the warning names the pairing date; OK opens the sync
        UiRig.answerDialog(activity, activity.getString(R.string.sync_stale_msg, LocaleHelper.getDisplayPairTime(device.pairedAt)), R.id.button_positive)

        // OK starts a new activity whose extras must name the history sync fragment, this device
        // and is_force_sync true.
        val sync = shadowOf(activity).nextStartedActivity
        assertEquals(SyncContureOneHistoryFragment.CODE, sync.getStringExtra("fragment_name"))
        assertEquals(device.hwid, sync.getStringExtra("device_id"))
        assertTrue(sync.getBooleanExtra("is_force_sync", false))
    }
}
