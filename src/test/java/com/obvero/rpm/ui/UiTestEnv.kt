package com.obvero.rpm.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.rpm.App
import com.obvero.rpm.R
import com.obvero.rpm.TestBackend
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.devices.device_method.DeviceMethodHandler
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.user_login.LoginViewModel
import com.obvero.stubserver.LocalBroker
import com.obvero.stubserver.Patient
import com.obvero.stubserver.StubServer
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Test classes of the screens: the stub backend and broker are up before App starts; the app's static EventBus is let go after each test, as each new App installs its own. */
abstract class UiTest {
    companion object {
        @BeforeClass @JvmStatic fun startServices() {
            releaseEventBus()
            UiTestEnv.start()
        }

        private fun releaseEventBus() = TestBackend.resetEventBus()
    }

    @After fun afterTest() = releaseEventBus()
}

/** The stub backend and broker, a patient signed in through the app's own login, and screens hosted as the app hosts them. */
object UiTestEnv {
    val server: StubServer get() = TestBackend.server
    val broker: LocalBroker get() = TestBackend.broker

    /** Once per test JVM (the app's static state outlives a test class). */
    fun start() = TestBackend.start()

    val app get() = RuntimeEnvironment.getApplication() as App

    /** Signs a new patient (its profile set up by [profile]) in through LoginViewModel and waits until the MQTT connection is up. */
    fun login(profile: Patient.() -> Unit = {}): Patient {
        val name = "pat" + System.nanoTime()
        val patient = server.addPatient(name, "Secret123!", "+1555" + name.takeLast(6)).apply(profile)
        // the phone is online
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        val host = Robolectric.buildActivity(FragmentFactoryActivity::class.java).setup().get()
        val login = ViewModelProvider(host)[LoginViewModel::class.java]
        login.login(name, "Secret123!")
        val result = login.loginResult
        await { result.value != null }
        check(result.value!!.success != null) { "login failed: ${result.value}" }
        await { app.mqttService.isConnected() }
        return patient
    }

    /** The app's database file, as a second Room handle (for seeding and checking rows). */
    fun db(): AppDatabase = Room.databaseBuilder(app, AppDatabase::class.java, "idlogiq_rpm").allowMainThreadQueries().build()

    fun device(model: String, type: String, hwid: String, userId: String?) =
        HealthDevice(hwid.filter { it.isDigit() }.toLong(), type, model, hwid, 0, model, userId, "maker", null, model, "active")

    fun open(fragmentName: String, extras: Intent.() -> Unit = {}): FragmentFactoryActivity {
        val intent = Intent(app, FragmentFactoryActivity::class.java).putExtra(FragmentFactoryActivity.FRAGMENT_NAME, fragmentName).apply(extras)
        return Robolectric.buildActivity(FragmentFactoryActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Opens [method]'s screen for [device] as the device page's entry does. */
    fun openMethod(method: DeviceMethod, device: HealthDevice): FragmentFactoryActivity {
        val page = Robolectric.buildActivity(FragmentFactoryActivity::class.java).setup().get()
        DeviceMethodHandler.onHandlerDeviceMethod(method, page, device)
        return Robolectric.buildActivity(FragmentFactoryActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
    }

    /** The main navigation graph in a host activity, opened at [start] as the app's own screens reach it. */
    fun mainGraph(start: Int): NavHostFragment {
        val host = Robolectric.buildActivity(FragmentFactoryActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, navHost).commitNow()
        navHost.navController.graph = navHost.navController.navInflater.inflate(R.navigation.main_nav_graph)
            .apply { setStartDestination(start) }
        idle()
        return navHost
    }

    /** A Bluetooth device named [name] advertising at [mac]; the app may scan and connect, and its scans report it. */
    fun advertise(mac: String, name: String): BluetoothDevice {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(mac).also { shadowOf(it).setName(name) }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -60, 0))
        return device
    }

    inline fun <reified T : Fragment> FragmentFactoryActivity.screen(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun await(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }
}
