package com.obvero.rpm.ui.profile

import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main shell's tabs and the profile screens reached from the Profile tab, logged in against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @BeforeClass @JvmStatic fun up() = UiRig.startServices()
        @AfterClass @JvmStatic fun down() = UiRig.stopServices()
    }

    @After fun reset() = UiRig.reset()

    private fun dest(main: MainActivity) = main.getNavController()!!.currentDestination!!.id

    private fun profileTab(user: String = UiRig.USER, phone: String = UiRig.PHONE): MainActivity {
        val main = UiRig.login(user, phone)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        UiRig.idleUntil("profile tab") { dest(main) == R.id.navigation_profile }
        return main
    }

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun bottomNavigationSwitchesTabs() {
        val main = UiRig.login()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(R.id.navigation_home, dest(main))
        for (tab in listOf(R.id.navigation_my_health, R.id.navigation_profile, R.id.navigation_home)) {
            nav.selectedItemId = tab
            UiRig.idleUntil("tab $tab") { dest(main) == tab }
        }
    }

    @Test
    fun profileShowsServerProfileAndUpdateSendsIt() {
        UiRig.patient(UiRig.USER).profileField("healthData", """{"height":{"value":"170","unit":"cm"}}""")
        val main = profileTab()
        UiRig.idleUntil("profile name") { text(main, R.id.tvUserName) == "Alice Smith" }
        assertTrue(text(main, R.id.tvLogin)!!.contains(UiRig.USER))

        UiRig.click(main, R.id.lnlUpdateInfo)
        UiRig.idleUntil("update screen") { main.findViewById<android.view.View>(R.id.edtEmail) != null }
        UiRig.type(main, R.id.edtEmail, "alice@example.org")
        UiRig.click(main, R.id.btnSave)
        UiRig.idleUntil("profile sent") { UiRig.server.patient(UiRig.USER).profile().toString().contains("alice@example.org") }
    }

    @Test
    fun changePasswordWithOldPassword() {
        val main = profileTab("carol", "+14155550126")
        UiRig.click(main, R.id.lnlChangePassword)
        UiRig.idleUntil("change password screen") { main.findViewById<android.view.View>(R.id.kfiCurrentPassword) != null }
        UiRig.type(main, R.id.kfiCurrentPassword, UiRig.PASSWORD)
        UiRig.type(main, R.id.kfiNewPassword, "Changed#789")
        UiRig.type(main, R.id.kfiConfirmPassword, "Changed#789")
        UiRig.click(main, R.id.btnSubmit)
        UiRig.idleUntil("password changed") { UiRig.server.patient("carol").password() == "Changed#789" }
    }

    @Test
    fun setPasswordByOtpWhileLoggedIn() {
        val main = profileTab("erin", "+14155550127")
        UiRig.click(main, R.id.lnlChangePasswordByOTP)
        UiRig.idleUntil("set password screen") { main.findViewById<android.view.View>(R.id.edtNewPassword) != null }
        UiRig.type(main, R.id.edtPhone, "+14155550127")
        UiRig.type(main, R.id.edtDob, "02/03/1980")
        UiRig.type(main, R.id.edtNewPassword, "ByCode#1357")
        UiRig.type(main, R.id.edtConfirmPassword, "ByCode#1357")
        UiRig.click(main, R.id.next)
        UiRig.idleUntil("OTP screen") { main.findViewById<android.view.View>(R.id.pvOPT) != null }
        UiRig.type(main, R.id.pvOPT, UiRig.server.lastCodeSentTo("+14155550127"))
        UiRig.click(main, R.id.btnSubmitCode)
        UiRig.idleUntil("password set") { UiRig.server.patient("erin").password() == "ByCode#1357" }
    }

    @Test
    fun unitsSettingChangesDisplayedUnits() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlMeasureUnit)
        UiRig.idleUntil("units screen") { main.findViewById<RecyclerView>(R.id.rcvHeight)?.findViewHolderForAdapterPosition(0) != null }
        main.findViewById<RecyclerView>(R.id.rcvHeight).findViewHolderForAdapterPosition(0)!!.itemView.performClick() // cm
        UiRig.click(main, R.id.btnSave)
        UiRig.idleUntil("units saved") { dest(main) == R.id.navigation_profile }
        assertTrue(UiRig.server.patient(UiRig.USER).profile().toString().contains("\"height\":\"cm\""))

        UiRig.click(main, R.id.lnlUpdateInfo)
        UiRig.idleUntil("update screen") { main.findViewById<android.view.View>(R.id.tvHeightLabel) != null }
        assertEquals(main.getString(R.string.height_cm), text(main, R.id.tvHeightLabel))
    }

    @Test
    fun reportProblemSendsFeedbackToServer() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlReportLog)
        UiRig.idleUntil("report screen") { main.findViewById<android.view.View>(R.id.btnSendReport) != null }
        UiRig.click(main, R.id.btnSendReport)
        UiRig.idleUntil("feedback sent") { dest(main) == R.id.navigation_profile }
        assertEquals(1, UiRig.server.feedback().size)
    }

    /** Peripheral settings: a saved hysteresis is what the screen shows when opened again. */
    @Test
    fun peripheralSettingsAreKept() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlPeripheralSetting)
        UiRig.type(main, R.id.edtHysteresis, "45")
        UiRig.click(main, R.id.btnSave)
        UiRig.idleUntil("back on profile") { dest(main) == R.id.navigation_profile }
        UiRig.click(main, R.id.lnlPeripheralSetting)
        assertEquals("45", text(main, R.id.edtHysteresis))
    }

    /** Utilities opens the password-generator page in the generic screen host. */
    @Test
    fun utilitiesOpensPasswordGeneratorPage() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlUtilities)
        val page = UiRig.start(FragmentFactoryActivity::class.java, UiRig.awaitStarted(FragmentFactoryActivity::class.java))
        UiRig.idleUntil("web page") { page.findViewById<android.view.View>(R.id.wvContent) != null }
        assertEquals("https://tools.example/password-generator",
            shadowOf(page.findViewById<WebView>(R.id.wvContent)).lastLoadedUrl)
    }

    @Test
    fun logoutClearsSessionAndReturnsToLogin() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlLogout)
        UiRig.confirmDialog(main, R.string.logout_message)
        UiRig.awaitStarted(LoginActivity::class.java)
        assertFalse(main.userAuth.isUserLogin())
        assertTrue(main.isFinishing)
    }
}
