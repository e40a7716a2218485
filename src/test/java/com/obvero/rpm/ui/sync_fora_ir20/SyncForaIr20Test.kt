/*
 * Robolectric tests run the Fora IR20 thermometer sync screen, reached through the
 * BODY_TEMPERATURE_SYNC device method. Each test stores a thermometer row and opens the screen. It
 * then brings up the scripted thermometer with ThermometerDevices.foraIr20, whose stored readings
 * the screen lists, saves in the local database and sends to the stub server. The first test syncs
 * a second time over a new BLE link and checks that nothing is stored or sent twice. The second
 * checks that the question about readings from before pairing is asked once and is not repeated
 * after the activity is recreated.
 */
package com.obvero.rpm.ui.sync_fora_ir20

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.ble.BleManager
import com.obvero.core.devices.ThermometerDevices
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.R
import com.obvero.rpm.devices.device_method.DeviceMethodHandler
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SyncForaIr20Test : UiTest() {

    /**
     * Builds local-time epoch millis from a 1-based month, moved to Calendar's 0-based month.
     * Seconds and millis are zeroed so the results equal the stored start times. For example,
     * at(2024, 5, 6, 7, 8) is 07:08:00.000 on the 6th of May 2024 in the default zone.
     */
    private fun at(y: Int, mo: Int, d: Int, h: Int, mi: Int) =
        Calendar.getInstance().apply { set(y, mo - 1, d, h, mi, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    @Test
    fun storedReadingsAreListedStoredAndSentAndSkippedOnTheNextSync() {
        val patient = UiTestEnv.login()
        val device = UiTestEnv.device("thermoc", "thermo", "00:11:22:33:47:20", patient.id)
        val db = UiTestEnv.db()
        db.healthDeviceDAO().add(device).blockingGet()
        // the device page's "sync" entry opens the sync screen, which syncs at once
        val screen = UiTestEnv.openMethod(DeviceMethod.BODY_TEMPERATURE_SYNC, device)
        val vm = screen.screen<SyncForaIr20Fragment>().vm
        ThermometerDevices.foraIr20(device.hwid)

        val rows = screen.findViewById<RecyclerView>(R.id.rcvRecord)
        // newest first, in the patient's unit (°F)
        UiRig.idleUntil("the readings listed", 30_000) { (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_value)?.text?.toString() } == listOf("99.0", "97.7") }
        await { patient.measurements().size == 2 && vm.syncSuccess.value == true }
        // The server gets Celsius values; comparing v × 10 rounded, as 365 and 372, avoids float
        // noise such as 37.19999.
        assertEquals(setOf(365L, 372L), patient.measurements().map { Math.round(it["v"].asDouble * 10) }.toSet())
        val taken = setOf(at(2024, 5, 6, 7, 8), at(2024, 5, 7, 20, 30))
        // Compared as sets because the order of stored logs is not part of what is checked.
        assertEquals(taken, db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier).map { it.head.startTime }.toSet())

        // once the thermometer is let go, "sync now" reads the same records again: none is stored or sent twice
        val gatts = shadowOf(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid)).bluetoothGatts
        // Waiting for the first link to close ensures the second sync opens a fresh connection
        // rather than reusing the first.
        await { shadowOf(gatts[0]).isClosed }
        screen.findViewById<View>(R.id.lnlSyncNow).performClick()
        UiTestEnv.idle()
        // link = 2 serves the second connection, and the test waits up to 20 s for the app's
        // writes on it before checking the result.
        ThermometerDevices.foraIr20(device.hwid, link = 2).awaitWrites(6, 20_000)
        await { vm.syncSuccess.value == true }
        // The table is counted directly: still 2 rows means the records read again were recognised
        // as already stored.
        assertEquals(2, db.query("SELECT COUNT(*) FROM BodyTemperatureRecord", null).use { it.moveToFirst(); it.getInt(0) })
        assertEquals(2, patient.measurements().size)
    }

    @Test
    fun readingsFromBeforePairingAreAskedAboutOnceEvenWhenTheScreenIsRecreated() {
        val patient = UiTestEnv.login()
        val device = UiTestEnv.device("thermoc", "thermo", "00:11:22:33:47:21", patient.id)
            .apply { askToSyncOldData = 1; pairedAt = System.currentTimeMillis() }
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()
        // A bare host activity receives the device-method call the device page would make, and the
        // activity it starts is built from the captured intent. `screen` stays an
        // ActivityController so it can be recreated later.
        val page = Robolectric.buildActivity(FragmentFactoryActivity::class.java).setup().get()
        DeviceMethodHandler.onHandlerDeviceMethod(DeviceMethod.BODY_TEMPERATURE_SYNC, page, device)
        val screen = Robolectric.buildActivity(FragmentFactoryActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        val vm = screen.get().screen<SyncForaIr20Fragment>().vm
        ThermometerDevices.foraIr20(device.hwid)

        // both readings are older than the pairing: the user is asked, and skips them
        val question = StringHelper.format(screen.get().getString(R.string.old_data_detected), LocaleHelper.getDisplayPairTime(device.pairedAt))
        UiRig.answerDialog(screen.get(), question, R.id.button_negative, 30_000)
        await { vm.syncSuccess.value == true }

        // the screen is built again (as on rotation): it neither asks again nor finishes the sync again
        UiTestEnv.idle()
        // getShownDialogs accumulates every dialog shown during the test, so an unchanged count
        // after recreation means no new question appeared.
        val dialogs = ShadowDialog.getShownDialogs().size
        screen.recreate()
        UiTestEnv.idle()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        // Skipping the old readings sends nothing, even after the screen is rebuilt.
        assertEquals(0, patient.measurements().size)
    }
}
