package com.obvero.rpm.ui.reminder

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obvero.rpm.TestBackend
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel
import com.obvero.stubserver.Patient
import com.obvero.stubserver.StubServer
import androidx.work.impl.WorkManagerImpl
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared by the reminder and DMP tests: the stub backend and broker, sign-in, and opening a screen. */
object AppSession {
    val server: StubServer get() = TestBackend.server

    fun start() = TestBackend.start()

    fun stop() = TestBackend.stop()

    /**
     * Robolectric creates App anew for each test in one JVM, while EventBus's default instance and
     * WorkManager's instance (with the App's worker factory) are JVM-wide statics that a real
     * process sets once: forget them after each test.
     */
    fun endTest() {
        val statics = listOf(
            EventBus::class.java to "defaultInstance",
            WorkManagerImpl::class.java to "sDefaultInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance"
        )
        for ((type, field) in statics) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /**
     * Signs a new patient in through the log-in screen's ViewModel: the app's whole fetch flow
     * runs (profile, DMP settings and template, schedules). The server publishes the template zip.
     */
    fun login(setUp: (Patient) -> Unit = {}): Patient {
        val app = RuntimeEnvironment.getApplication()
        server.setDmpStaticTemplate(app.assets.open("dmp/www_1.0.1.zip").use { it.readBytes() }, "1.0.1")
        val p = server.addPatient("p${System.nanoTime()}", "Secret#123", "+15550100")
        setUp(p)
        val host = Robolectric.buildActivity(FragmentFactoryActivity::class.java).setup().get()
        val vm = ViewModelProvider(host)[LoginAdvancedViewModel::class.java]
        vm.login(p.username, "Secret#123")
        waitFor("login") { vm.loginError.value?.let { throw it }; vm.loginResult.value?.success != null }
        return p
    }

    /** Opens a screen in the app's fragment host, as the app starts it by "fragment_name". */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> open(code: String, args: Bundle = Bundle()): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentFactoryActivity::class.java)
            .putExtras(args).putExtra(FragmentFactoryActivity.FRAGMENT_NAME, code)
        val activity = Robolectric.buildActivity(FragmentFactoryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag(code) as T
    }
}
