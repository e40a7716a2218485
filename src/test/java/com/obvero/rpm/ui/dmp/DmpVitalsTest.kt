/*
 * A Robolectric test follows a DMP programme from its survey page to a device measurement and
 * back. It sets the network online, logs in a patient with one active programme and stores an
 * active thermometer for that patient. Then it walks DmpActivity's navigation host: the programme
 * list, then the local survey page, fed a selection JSON naming body temperature, then the device
 * list. Clicking the listed device must start the measuring activity with the device's hwid. The
 * test launches that activity itself, then delivers its result back to DmpActivity and expects the
 * device to move from the pending list to the done list.
 */
package com.obvero.rpm.ui.dmp

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.R
import com.obvero.rpm.TestBackend
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureFragment
import com.obvero.rpm.ui.reminder.AppSession
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** DMP vitals: the programme's vital sign lists the patient's device, which opens its measuring screen. */
@RunWith(RobolectricTestRunner::class)
class DmpVitalsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServices() = AppSession.start()
        @AfterClass @JvmStatic fun stopServices() = AppSession.stop()
    }

    @After fun endTest() = AppSession.endTest()

    /**
     * Measures and lays out the list at 1080 by 1920 and returns it, so it can sit inline in wait
     * conditions that re-run it on every poll.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView = rv.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun programmeVitalSignListsTheDeviceThatOpensItsMeasurement() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val p = AppSession.login {
            it.setDmpSettings("""[{"patientId":"${it.id}","dmpId":"dmp-1","key":"dm","status":"ACTIVE","version":"1",
                "dmpTemplate":{"_id":"tpl-1","title":"Diabetes","alias":"dm"}}]""")
        }
        // The fields "A&D" and "UT-201" are the ones the device-name assertion below expects to
        // see in the list row.
        val thermometer = HealthDevice(4477, "thermo", "thermob", "00:11:22:33:44:77", 0, "thermob", p.id, "A&D", null, "UT-201", "active")
        // The insert runs on the io scheduler and blockingGet waits for it, so the row exists
        // before DmpActivity is built.
        TestBackend.hilt(AppDatabase::class.java).healthDeviceDAO().add(thermometer).subscribeOn(Schedulers.io()).blockingGet()

        // DMP → the programme → its page asks for a body temperature
        val activity = Robolectric.buildActivity(DmpActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val programmes = host.childFragmentManager.fragments.first { it is DmpListFragment }.requireView().findViewById<RecyclerView>(R.id.rvList)
        AppSession.waitFor("programme listed") { laidOut(programmes).findViewHolderForAdapterPosition(0) != null }
        programmes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ctrWrapper).performClick()
        AppSession.waitFor("survey page") { host.childFragmentManager.fragments.any { it is DmpLocalWebFragment } }
        (host.childFragmentManager.fragments.first { it is DmpLocalWebFragment } as DmpLocalWebFragment)
            .receiveDmpSelected("""{"dmpName":"Diabetes","vitalSigns":["body_temperature"],"devices":[{"model":"thermob","type":"thermo"}]}""")

        AppSession.waitFor("device list") { host.childFragmentManager.fragments.any { it is DmpListDeviceFragment } }
        val devices = host.childFragmentManager.fragments.first { it is DmpListDeviceFragment }.requireView().findViewById<RecyclerView>(R.id.rcvDevices)
        AppSession.waitFor("thermometer listed") { laidOut(devices).findViewHolderForAdapterPosition(0) != null }
        assertEquals("A&D UT-201BLE", devices.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvDeviceName).text.toString())
        // getLatestDialog can return a dialog that was already closed, so only one still showing
        // fails the check.
        assertNull("no warning over the list", ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })

        // Clicking the row starts the measuring activity for a result, and its intent must carry
        // the thermometer's hwid.
        devices.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val measure = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(thermometer.hwid, measure.getStringExtra("device_id"))
        // The recorded intent is only checked, not run, so the test builds FragmentFactoryActivity
        // from it to prove the measuring fragment opens.
        val screen = Robolectric.buildActivity(FragmentFactoryActivity::class.java, measure).setup().get()
        AppSession.waitFor("measuring screen") { screen.supportFragmentManager.fragments.any { it is MeasureBodyTemperatureFragment } }

        // the measurement's result moves the device to the done list
        shadowOf(activity).receiveResult(measure, Activity.RESULT_OK, Intent().putExtra("device_id", thermometer.hwid).putExtra("session_id", 99L))
        val done = host.childFragmentManager.fragments.first { it is DmpListDeviceFragment }.requireView().findViewById<RecyclerView>(R.id.rcvDoneDevices)
        // The device counts as done only when the done list holds exactly one item and the pending
        // list is empty.
        AppSession.waitFor("device done") { laidOut(done).adapter!!.itemCount == 1 && devices.adapter!!.itemCount == 0 }
    }
}
