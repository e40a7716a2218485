package com.obvero.rpm.ui.device_management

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

@RunWith(RobolectricTestRunner::class)
class DeviceManagementTest : UiTest() {
    @Test
    fun listsThePatientsDevicesButNotRemovedOrOthers() {
        val patient = UiTestEnv.login()
        val dao = UiTestEnv.db().healthDeviceDAO()
        dao.add(UiTestEnv.device("thermob", "thermometer", "00:11:22:33:44:11", patient.id)).blockingGet()
        dao.add(UiTestEnv.device("scalec", "scale", "00:11:22:33:44:12", patient.id)).blockingGet()
        dao.add(UiTestEnv.device("bpmb", "bpm", "00:11:22:33:44:13", patient.id).apply { status = "removed" }).blockingGet()
        dao.add(UiTestEnv.device("bpmb", "bpm", "00:11:22:33:44:14", "someone else")).blockingGet()

        val host = Robolectric.buildActivity(FragmentFactoryActivity::class.java).setup().get()
        val fragment = DeviceManagementFragment()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvDeviceOperation)
        await { list.adapter!!.itemCount > 0 }
        assertEquals(2, list.adapter!!.itemCount)
    }
}
