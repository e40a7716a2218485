package com.obvero.rpm.ui.home

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureSession
import com.obvero.core.devices.DeviceConstants
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.dmp.DmpActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main shell: the Home tab's feature list (each row opens its screen), My Health and the logbook. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @BeforeClass @JvmStatic fun up() = UiRig.startServices()
        @AfterClass @JvmStatic fun down() = UiRig.stopServices()
    }

    @After fun reset() = UiRig.reset()

    private fun dest(main: MainActivity) = main.getNavController()!!.currentDestination!!.id

    private fun clickFeature(main: MainActivity, name: Int) {
        val list = main.findViewById<RecyclerView>(R.id.rvListFeature)
        UiRig.idleUntil("feature list") { list.childCount > 0 }
        val label = main.getString(name)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text.toString() == label }
        row.performClick()
    }

    @Test
    fun featureRowsOpenLogbookAndShortcuts() {
        val main = UiRig.login()
        ShadowDialog.getLatestDialog()?.dismiss()
        clickFeature(main, R.string.logbook)
        UiRig.idleUntil("logbook") { dest(main) == R.id.navigation_logbook }
        main.onBackPressedDispatcher.onBackPressed()
        UiRig.idleUntil("home") { dest(main) == R.id.navigation_home }
        clickFeature(main, R.string.shortcuts)
        UiRig.idleUntil("shortcuts") { dest(main) == R.id.navigation_shortcuts }
        // Shortcuts: the search keeps only the matching rows; a row opens its screen.
        val list = main.findViewById<RecyclerView>(R.id.rvListFeature)
        UiRig.idleUntil("shortcut list") { list.childCount > 0 }
        UiRig.type(main, R.id.kfiSearchBar, "unit")
        UiRig.idleUntil("filtered shortcuts") { list.adapter!!.itemCount == 1 }
        clickFeature(main, R.string.settings_unit_measure)
        UiRig.idleUntil("units screen") { dest(main) == R.id.navigation_setting_units }
    }

    /** Update information, opened from Shortcuts, refuses a malformed e-mail with the form's own message. */
    @Test
    fun updateInformationRefusesMalformedEmail() {
        val main = UiRig.login()
        clickFeature(main, R.string.shortcuts)
        UiRig.idleUntil("shortcuts") { dest(main) == R.id.navigation_shortcuts }
        clickFeature(main, R.string.update_information)
        UiRig.idleUntil("update screen") { main.findViewById<View>(R.id.edtEmail) != null }
        UiRig.type(main, R.id.edtEmail, "alice@")
        assertEquals(main.getString(R.string.setting_supdate_heightSpecialCharacters_info), main.findViewById<TextView>(R.id.edtEmail).error?.toString())
    }

    /** A patient with no device is offered "Add", which opens device management straight on Add Device. */
    @Test
    fun noDevicePromptOpensDeviceManagement() {
        val main = UiRig.login()
        // Shown once the clock check is done; with no NTP server on this machine it gives up after its retries.
        UiRig.confirmDialog(main, R.string.add_device_warn, 180_000)
        UiRig.idleUntil("add device") { dest(main) == R.id.navigation_connect_device }
        assertEquals(R.id.navigation_device_management, main.getNavController()!!.previousBackStackEntry!!.destination.id)
    }

    /** A notification's "feature" extra opens that feature: the reminder schedule, or a DMP in DmpActivity. */
    @Test
    fun featureExtraOpensFeature() {
        val intent = UiRig.login().intent
        val reminder = UiRig.start(MainActivity::class.java, Intent(intent).putExtra("feature", "REMINDER"))
        UiRig.idleUntil("scheduler") { dest(reminder) == R.id.navigation_scheduler }
        UiRig.start(MainActivity::class.java, Intent(intent).putExtra("feature", "dmp_htn"))
        val dmp = UiRig.awaitStarted(DmpActivity::class.java)
        assertEquals("htn", dmp.getStringExtra("_open_special_dmp"))
    }

    /** My Health: the tab loads the portal; a page without its own session is signed in with the app's session and user. */
    @Test
    fun myHealthLoadsPortalAndSignsItIn() {
        val main = UiRig.login()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_my_health
        UiRig.idleUntil("portal") { main.findViewById<WebView>(R.id.wvContent)?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = main.findViewById<WebView>(R.id.wvContent)
        assertEquals("https://myhealth.portal.example", shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.onPageFinished(web, "https://myhealth.portal.example")
        UiRig.idleUntil("session check") { shadowOf(web).lastEvaluatedJavascriptCallback != null }
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("null") // the page has no session
        UiRig.idleUntil("portal login") { shadowOf(web).lastEvaluatedJavascript.startsWith("window.nativeLogin(") }
        assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("window.nativeLogin({\"token\":\"${main.userAuth.token}\""))
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"username\":\"${UiRig.USER}\""))
    }

    /** Logbook: a measurement stored on this phone shows under its day with its device type and value. */
    @Test
    fun logbookShowsStoredMeasurement() {
        val main = UiRig.login()
        val auth = main.userAuth
        val db = Room.databaseBuilder(main, AppDatabase::class.java, "idlogiq_rpm").allowMainThreadQueries().build()
        val device = HealthDevice(1L, "thermometer", DeviceConstants.Models.THERMOA, "00:11:22:33:44:01", 0, "thermo", auth.userId(), "maker", null, "thermo", "active")
        val time = System.currentTimeMillis() - 60_000
        val log = LoggingService.generateBasic(device, true, auth.userId(), auth.clinicId())!!
        log.bodyTemperature = RecordBuilder.createBodyTemperature(37.5, time)
        MeasureSession.singleEventSession(time).attachSessionInfo(log)
        VitalSignMeasureRepository(db.healthDeviceDAO(), auth, db.measureHistoryDAO()).addMeasureRecord(log).blockingGet()
        db.close()
        ShadowDialog.getLatestDialog()?.dismiss()
        clickFeature(main, R.string.logbook)
        var row: View? = null
        UiRig.idleUntil("logbook row") { row = main.findViewById(R.id.tvDeviceModel); row != null }
        assertEquals(main.getString(R.string.thermo_device_desc), (row as TextView).text.toString())
        assertEquals("37.50", main.findViewById<TextView>(R.id.tv_value).text.toString().trim())
    }
}
