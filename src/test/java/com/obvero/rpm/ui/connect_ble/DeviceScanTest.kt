package com.obvero.rpm.ui.connect_ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceScanTest : UiTest() {
    @Test
    fun advertisedSupportedDeviceIsListedWithItsModel() {
        shadowOf(UiTestEnv.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)

        // a UT-201 thermometer advertises nearby; the scanner reports it when a scan starts
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val thermometer = adapter.getRemoteDevice("00:11:22:33:44:77").also { shadowOf(it).setName("UT201BLE") }
        scanner.addScanResult(ScanResult(thermometer, null, -60, 0))

        // Add device → "Scan all", as the main graph opens it
        val host = Robolectric.buildActivity(FragmentFactoryActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, navHost).commitNow()
        navHost.navController.graph = navHost.navController.navInflater.inflate(R.navigation.main_nav_graph)
            .apply { setStartDestination(R.id.navigation_connect_device) }
        UiTestEnv.idle()
        navHost.requireView().findViewById<android.view.View>(R.id.btnScanAll).performClick()
        UiTestEnv.idle()
        assertEquals(R.id.navigation_device_scan, navHost.navController.currentDestination!!.id)

        val list = navHost.requireView().findViewById<RecyclerView>(R.id.rvScanDevices)
        await { list.childCount == 1 }
        assertEquals("A&D UT-201BLE", list.getChildAt(0).findViewById<TextView>(R.id.tvDeviceName).text.toString())
    }
}
