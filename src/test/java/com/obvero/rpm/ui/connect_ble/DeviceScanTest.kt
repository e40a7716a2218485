/*
 * Checks that a nearby supported device found by "Scan all" is listed under its model's display
 * name. The advertisement is registered before the main graph opens. The scan screen is reached by
 * tapping the button, and the test then waits for exactly one listed row.
 */
package com.obvero.rpm.ui.connect_ble

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceScanTest : UiTest() {
    @Test
    fun advertisedSupportedDeviceIsListedWithItsModel() {
        // a UT-201 thermometer advertises nearby; the scanner reports it when a scan starts
        UiTestEnv.advertise("00:11:22:33:44:77", "UT201BLE")

        // Add device → "Scan all", as the main graph opens it
        val navHost = UiTestEnv.mainGraph(R.id.navigation_connect_device)
        navHost.requireView().findViewById<android.view.View>(R.id.btnScanAll).performClick()
        // Idling lets the navigation that the click posted complete before the destination is
        // read.
        UiTestEnv.idle()
        assertEquals(R.id.navigation_device_scan, navHost.navController.currentDestination!!.id)

        val list = navHost.requireView().findViewById<RecyclerView>(R.id.rvScanDevices)
        // Exactly one row is expected, so the single advertised device must produce a single
        // entry.
        await { list.childCount == 1 }
        // The row shows the model's display name, not the advertised name.
        assertEquals("A&D UT-201BLE", list.getChildAt(0).findViewById<TextView>(R.id.tvDeviceName).text.toString())
    }
}
