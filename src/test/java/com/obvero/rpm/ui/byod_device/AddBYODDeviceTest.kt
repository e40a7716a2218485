/*
 * Checks the BYOD path from the server's device templates to a stored, active device. Two
 * templates are served, the main graph opens on the template list, a row is tapped to reach the
 * add screen, and Save is pressed. The test then waits until both the fake server and the local
 * database hold the device, and compares their hardware ids.
 */
package com.obvero.rpm.ui.byod_device

import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.VitalSignRangeRecord
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.byod_device.view.AddBYODDeviceFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddBYODDeviceTest : UiTest() {
    @Test
    fun templateFromTheServerBecomesARegisteredActiveDevice() {
        UiTestEnv.server.addDeviceTemplate("""{"device_type":"bpm","vital_sign":[{"name":"blood_pressure","optional":false}]}""")
        // Two templates are served, but the list is later awaited at exactly one row, so only one
        // of them is expected to be offered.
        UiTestEnv.server.addDeviceTemplate("""{"device_type":"manual","vital_sign":[{"name":"blood_pressure","optional":true}]}""")
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        // An empty range record keyed by model "byod" is stored before any screen opens.
        db.vitalSignRangeRecordDAO().add(VitalSignRangeRecord("byod", arrayListOf(), "1")).blockingGet()

        // Device management → "Add BYOD": the template list, as the main graph opens it
        val navHost = UiTestEnv.mainGraph(R.id.navigation_byod_list)

        val templates = navHost.requireView().findViewById<RecyclerView>(R.id.rcvDevices)
        // The test also waits for a laid-out child, because itemCount alone does not make
        // getChildAt(0) non-null.
        await { templates.adapter!!.itemCount == 1 && templates.childCount == 1 }
        templates.getChildAt(0).findViewById<android.view.View>(R.id.csHolder).performClick()
        UiTestEnv.idle()
        assertEquals(R.id.navigation_add_byod_device, navHost.navController.currentDestination!!.id)

        val add = navHost.childFragmentManager.primaryNavigationFragment as AddBYODDeviceFragment
        add.requireView().findViewById<android.view.View>(R.id.btnSave).let { save ->
            await { add.requireView().findViewById<RecyclerView>(R.id.byodDeviceRyc).adapter!!.itemCount > 0 }
            save.performClick()
        }

        // The server record and the local row are written separately, so the test waits for both
        // before reading either.
        await { patient.devices().isNotEmpty() && db.healthDeviceDAO().getUserHealthDevices(patient.id).blockingGet().isNotEmpty() }
        val device = db.healthDeviceDAO().getUserHealthDevices(patient.id).blockingGet().single()
        assertEquals("active", device.status)
        assertEquals(device.hwIdentifier.toString(), patient.devices()[0]["hwId"].asString)
    }
}
