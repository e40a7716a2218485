package com.obvero.rpm.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.TextView
import com.obvero.coreui.kforminput.KFormInput
import com.obvero.rpm.R
import com.obvero.rpm.TestBackend
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import com.obvero.stubserver.Patient
import com.obvero.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The stub backend and broker, and the few steps the screen tests share (through the app's own screens). */
object UiRig {
    const val USER = "alice"
    const val PASSWORD = "Secret#123"
    const val PHONE = "+14155550123"
    val server: StubServer get() = TestBackend.server

    fun startServices() = TestBackend.start()

    /** After each test: App.onCreate installs EventBus's default instance, which may be set once a process. */
    fun reset() = TestBackend.resetEventBus()

    fun stopServices() = TestBackend.stop()

    /** A fresh patient per test (the server lives for the class). */
    fun patient(user: String, phone: String = PHONE): Patient =
        server.patient(user) ?: server.addPatient(user, PASSWORD, phone).name("Alice", "Smith")

    fun grantAll() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
    }

    /** Runs the main looper until [done] holds (the app's network and Rx work runs on its own threads). */
    fun idleUntil(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        val shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
            .mapNotNull { it.findViewById<TextView>(R.id.textView_message)?.text }
        fail("timed out waiting for $what; alerts: $shown; toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}")
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Waits for the app to start an activity of [cls] and returns that intent. */
    fun awaitStarted(cls: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        idleUntil("start of ${cls.simpleName}") {
            next = app.nextStartedActivity
            while (next != null && next!!.component?.className != cls.name) next = app.nextStartedActivity
            next != null
        }
        return next!!
    }

    fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(a: Activity, id: Int, text: String?) {
        when (val v = a.findViewById<View>(id)) {
            is KFormInput -> v.setText(text)
            is TextView -> v.text = text
            else -> fail("no text field ${a.resources.getResourceEntryName(id)}")
        }
    }

    /** Logs in by user name and password on the login screen; returns the main screen it opens. */
    fun login(user: String = USER, phone: String = PHONE): MainActivity {
        grantAll()
        val password = patient(user, phone).password()
        val login = start(LoginActivity::class.java)
        click(login, R.id.advancedTv)
        type(login, R.id.kfiUserName, user)
        type(login, R.id.kfiPassword, password)
        click(login, R.id.next)
        val main = awaitStarted(MainActivity::class.java)
        assertEquals(true, login.isFinishing)
        return start(MainActivity::class.java, main)
    }

    private tailrec fun owner(c: Context): Context = if (c is ContextWrapper && c !is Activity) owner(c.baseContext) else c

    fun confirmDialog(a: Activity, msg: Int, timeoutMs: Long = 15000) = answerDialog(a, a.getString(msg), R.id.button_positive, timeoutMs)

    /** Clicks [button] of the alert whose message is [text] shown on [a] (an earlier test's screens may still show theirs). */
    fun answerDialog(a: Activity, text: String, button: Int, timeoutMs: Long = 15000) {
        var dialog: android.app.Dialog? = null
        idleUntil("dialog '$text'", timeoutMs) {
            dialog = org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull {
                it.isShowing && owner(it.context) === a && it.findViewById<TextView>(R.id.textView_message)?.text?.toString() == text
            }
            dialog != null
        }
        dialog!!.findViewById<View>(button).performClick()
    }
}
