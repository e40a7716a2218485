/*
 * Covers the device management list and the add-and-pair flow. The first test stores four devices
 * and expects only the patient's two that are not removed to be listed. The second test goes
 * through the add screens by tapping rows found by their text, pairs a cuff that is advertising,
 * and returns to the list. It then checks the local device, the server record and that no GATT
 * connection was made.
 */
package com.obvero.rpm.ui.device_management

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceManagementTest : UiTest() {
    @Test
    fun listsThePatientsDevicesButNotRemovedOrOthers() {
        val patient = UiTestEnv.login()
        val dao = UiTestEnv.db().healthDeviceDAO()
        dao.add(UiTestEnv.device("thermob", "thermometer", "00:11:22:33:44:11", patient.id)).blockingGet()
        dao.add(UiTestEnv.device("scalec", "scale", "00:11:22:33:44:12", patient.id)).blockingGet()
        // This device belongs to the patient but has status "removed", so it must not appear in
        // the list.
        dao.add(UiTestEnv.device("bpmb", "bpm", "00:11:22:33:44:13", patient.id).apply { status = "removed" }).blockingGet()
        // This device is active but owned by another user id, so it is also excluded.
        dao.add(UiTestEnv.device("bpmb", "bpm", "00:11:22:33:44:14", "someone else")).blockingGet()

        val host = Robolectric.buildActivity(FragmentFactoryActivity::class.java).setup().get()
        val fragment = DeviceManagementFragment()
        // commitNow runs the transaction at once, so requireView() below already has a view.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvDeviceOperation)
        await { list.adapter!!.itemCount > 0 }
        // Of the four devices stored, only the two active ones owned by this patient count.
        assertEquals(2, list.adapter!!.itemCount)
    }

    /**
     * Searches the view tree depth-first and matches a TextView whose whole text equals the given
     * string.
     */
    private fun View.shows(text: String): Boolean =
        (this is TextView && this.text.toString() == text) || (this is ViewGroup && children.any { it.shows(text) })

    private fun clickRow(list: View, text: String) {
        // Rows are bound asynchronously, so the test waits for a matching row before tapping it.
        // Idling afterwards lets the navigation the tap triggers complete.
        await { (list as RecyclerView).children.any { it.shows(text) } }
        (list as RecyclerView).children.first { it.shows(text) }.performClick()
        UiTestEnv.idle()
    }

    /** Device management → Add → See more devices → Blood pressure monitor → Blood Pressure Monitor B → Pair, with the cuff nearby. */
    @Test
    fun aPairedCuffIsListedActiveAndRegisteredAndKeepsItsStoredReadings() {
        val patient = UiTestEnv.login()
        // The returned remote device is kept so that the test can check later that no GATT
        // connection was opened to it.
        val cuff = UiTestEnv.advertise("00:11:22:33:44:15", "BPM_01")

        val navHost = UiTestEnv.mainGraph(R.id.navigation_device_management)
        val nav = navHost.navController
        val host = navHost.requireActivity()
        // Views are looked up again on every call, because navigation replaces the screen under
        // navHost.
        val view = { id: Int -> navHost.requireView().findViewById<View>(id) }
        view(R.id.btnAddDevice).performClick()
        UiTestEnv.idle()
        clickRow(view(R.id.rv_device_types), host.getString(R.string.see_more_device))
        clickRow(view(R.id.rv_device_types), host.getString(R.string.bpm_device_desc))
        clickRow(view(R.id.rvDeviceModels), "Blood Pressure Monitor B")
        view(R.id.btnPair).performClick()

        // Pairing ends by going back to device management; up to 15 s is allowed for the pairing
        // work.
        await(15000) { nav.currentDestination!!.id == R.id.navigation_device_management }
        val list = view(R.id.rvDeviceOperation) as RecyclerView
        await { list.adapter!!.itemCount == 1 }
        val device = UiTestEnv.db().healthDeviceDAO().getActiveDevices(patient.id).blockingGet().single()
        assertEquals("bpmb", device.model)
        val registered = patient.devices().single()
        // The server record is matched to the local device by hardware id, compared as a string.
        assertEquals(device.hwIdentifier.toString(), registered["hwId"].asString)
        assertEquals("active", registered["status"].asString)
        // pairing never linked to the cuff, so its stored readings were neither read nor cleared: they wait for its Data sync
        assertTrue(shadowOf(cuff).bluetoothGatts.isEmpty())
    }
}
