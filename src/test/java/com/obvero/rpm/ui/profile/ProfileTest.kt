/*
 * Exercises the main screen's tabs and each entry reached from the Profile tab, with the UI rig
 * logged in against the stub server. dest reads the navigation controller's current destination,
 * and profileTab logs in, selects the Profile tab and waits until navigation lands there. Each
 * test clicks one row, waits for its screen, acts on it, and checks the outcome on the server, in
 * shadowed platform state or in the app. Tests that change process-wide state, such as night mode
 * and app locales, put it back in finally blocks so later tests start from the defaults.
 */
package com.obvero.rpm.ui.profile

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvero.rpm.App
import com.obvero.rpm.BuildConfig
import com.obvero.rpm.R
import com.obvero.rpm.TestBackend
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.tutorial.TutorialActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main shell's tabs and the profile screens reached from the Profile tab, logged in against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : UiTest() {
    /**
     * Both the controller and its current destination are force-unwrapped, so this throws if
     * navigation is not set up yet; callers use it only after login.
     */
    private fun dest(main: MainActivity) = main.getNavController()!!.currentDestination!!.id

    /**
     * The user and phone parameters let a test log in as its own patient, whose server state is
     * then checked on its own.
     */
    private fun profileTab(user: String = UiRig.USER, phone: String = UiRig.PHONE): MainActivity {
        val main = UiRig.login(user, phone)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        // Selecting the tab is asynchronous, so the rig idles until the destination really is the
        // profile tab.
        UiRig.idleUntil("profile tab") { dest(main) == R.id.navigation_profile }
        return main
    }

    /**
     * Returns null when the view is absent, so it can be polled while a screen is still loading.
     */
    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun bottomNavigationSwitchesTabs() {
        val main = UiRig.login()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(R.id.navigation_home, dest(main))
        // Ending on home checks that the navigation also switches back to the starting tab.
        for (tab in listOf(R.id.navigation_my_health, R.id.navigation_profile, R.id.navigation_home)) {
            nav.selectedItemId = tab
            UiRig.idleUntil("tab $tab") { dest(main) == tab }
        }
    }

    @Test
    fun profileShowsServerProfileAndUpdateSendsIt() {
        // A stored height is set on the server profile before login so the profile screen loads
        // with health data present.
        UiRig.patient(UiRig.USER).profileField("healthData", """{"height":{"value":"170","unit":"cm"}}""")
        val main = profileTab()
        UiRig.idleUntil("profile name") { text(main, R.id.tvUserName) == "Alice Smith" }
        assertTrue(text(main, R.id.tvLogin)!!.contains(UiRig.USER))

        UiRig.click(main, R.id.lnlUpdateInfo)
        UiRig.idleUntil("update screen") { main.findViewById<android.view.View>(R.id.edtEmail) != null }
        UiRig.type(main, R.id.edtEmail, "alice@example.org")
        UiRig.click(main, R.id.btnSave)
        // Success is judged from the server copy of the profile, not the screen, which shows the
        // update was sent.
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
        // The change counts only once the server holds the new password.
        UiRig.idleUntil("password changed") { UiRig.server.patient("carol").password() == "Changed#789" }
    }

    @Test
    fun setPasswordByOtpWhileLoggedIn() {
        val main = profileTab("erin", "+14155550127")
        UiRig.click(main, R.id.lnlChangePasswordByOTP)
        UiRig.idleUntil("set password screen") { main.findViewById<android.view.View>(R.id.edtNewPassword) != null }
        // The phone and date of birth are entered before the new password, and next leads to the
        // OTP screen.
        UiRig.type(main, R.id.edtPhone, "+14155550127")
        UiRig.type(main, R.id.edtDob, "02/03/1980")
        UiRig.type(main, R.id.edtNewPassword, "ByCode#1357")
        UiRig.type(main, R.id.edtConfirmPassword, "ByCode#1357")
        UiRig.click(main, R.id.next)
        UiRig.idleUntil("OTP screen") { main.findViewById<android.view.View>(R.id.pvOPT) != null }
        // The code is read back from the stub server, the one it recorded as sent to that phone.
        UiRig.type(main, R.id.pvOPT, UiRig.server.lastCodeSentTo("+14155550127"))
        UiRig.click(main, R.id.btnSubmitCode)
        UiRig.idleUntil("password set") { UiRig.server.patient("erin").password() == "ByCode#1357" }
    }

    @Test
    fun unitsSettingChangesDisplayedUnits() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlMeasureUnit)
        UiRig.idleUntil("units screen") { main.findViewById<RecyclerView>(R.id.rcvHeight)?.findViewHolderForAdapterPosition(0) != null }
        // Position 0 of the height list is the centimetre choice.
        main.findViewById<RecyclerView>(R.id.rcvHeight).findViewHolderForAdapterPosition(0)!!.itemView.performClick() // cm
        UiRig.click(main, R.id.btnSave)
        UiRig.idleUntil("units saved") { dest(main) == R.id.navigation_profile }
        // The server profile must hold "height":"cm", showing the unit choice was sent.
        assertTrue(UiRig.server.patient(UiRig.USER).profile().toString().contains("\"height\":\"cm\""))

        UiRig.click(main, R.id.lnlUpdateInfo)
        UiRig.idleUntil("update screen") { main.findViewById<android.view.View>(R.id.tvHeightLabel) != null }
        // The update screen's height label must use the centimetre text, so the unit change
        // reaches other screens.
        assertEquals(main.getString(R.string.height_cm), text(main, R.id.tvHeightLabel))
    }

    @Test
    fun reportProblemSendsFeedbackToServer() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlReportLog)
        UiRig.idleUntil("report screen") { main.findViewById<android.view.View>(R.id.btnSendReport) != null }
        UiRig.click(main, R.id.btnSendReport)
        UiRig.idleUntil("feedback sent") { dest(main) == R.id.navigation_profile }
        // Exactly one feedback entry must reach the server for one press of send.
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
        // Read right after reopening, so the saved value must already be on screen when the
        // settings screen opens again.
        assertEquals("45", text(main, R.id.edtHysteresis))
    }

    /** Utilities opens the password-generator page in the generic screen host. */
    @Test
    fun utilitiesOpensPasswordGeneratorPage() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlUtilities)
        // The click starts a new activity; awaitStarted returns its intent and start builds that
        // activity so its views can be read.
        val page = UiRig.start(FragmentFactoryActivity::class.java, UiRig.awaitStarted(FragmentFactoryActivity::class.java))
        UiRig.idleUntil("web page") { page.findViewById<android.view.View>(R.id.wvContent) != null }
        assertEquals("https://tools.example/password-generator",
            shadowOf(page.findViewById<WebView>(R.id.wvContent)).lastLoadedUrl)
    }

    /** Appearance: the chosen theme is applied at once and kept as the stored choice. */
    @Test
    fun appearanceChoiceIsAppliedAndKept() {
        // A theme change recreates every live activity; those earlier tests left (on a since reset looper) are let go.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        val main = profileTab()
        UiRig.click(main, R.id.lnlAppearanceMode)
        var list: RecyclerView? = null
        // list is assigned inside the polling lambda so the found RecyclerView can be used after
        // the wait.
        UiRig.idleUntil("appearance list") { list = main.findViewById(R.id.rcv_appearance_options); list?.findViewHolderForAdapterPosition(1) != null }
        try {
            list!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // dark
            UiRig.idleUntil("dark theme applied") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
            // The stored choice must match the applied mode, so it holds on the next start.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, (main.application as App).localizedUnit.currentAppearanceMode())
        } finally {
            // Night mode is process-wide, so it is put back to light, and the main looper is
            // drained so any activity recreation finishes inside this test.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Language from the Profile tab: the chosen one becomes the app language. */
    @Test
    fun languageFromProfileBecomesAppLanguage() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlLanguage)
        var list: RecyclerView? = null
        UiRig.idleUntil("language list") { list = main.findViewById(R.id.rcvLanguages); list?.findViewHolderForAdapterPosition(1) != null }
        try {
            list!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Vietnamese
            // Checked at once after the click, with no idle, so the language switch must apply
            // synchronously.
            assertEquals("vi", main.getCurrentLanguage().language)
        } finally {
            // An empty locale list returns the app to the system language for later tests.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        }
    }

    /** Permissions: a missing permission shows as denied; granted from its row, it shows as OK. */
    @Test
    fun permissionsScreenShowsMissingThenGranted() {
        val main = profileTab()
        val app = shadowOf(main.application)
        // The permission is denied before the screen opens so its first status reads as denied.
        app.denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        UiRig.click(main, R.id.lnlPermissions)
        UiRig.idleUntil("notification denied") { text(main, R.id.tvNotificationStatus) == main.getString(R.string.denied) }
        UiRig.click(main, R.id.lnlNotificationPermission)
        UiRig.idleUntil("permission request") { shadowOf(main).lastRequestedPermission != null }
        val request = shadowOf(main).lastRequestedPermission
        // The permission is granted in the shadow first, and then the result callback is called by
        // hand with every requested permission granted, since the request is only recorded.
        app.grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        UiRig.idleUntil("notification granted") { text(main, R.id.tvNotificationStatus) == main.getString(R.string.ok) }
    }

    /** Tutorial: the help page opens with the tutorial site's token from the server. */
    @Test
    fun tutorialOpensHelpPageWithSiteToken() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlTutorial)
        UiRig.idleUntil("tutorial page") { main.findViewById<WebView>(R.id.wvContent)?.let { shadowOf(it).lastLoadedUrl } != null }
        val page = shadowOf(main.findViewById<WebView>(R.id.wvContent))
        assertEquals("${BuildConfig.TUTORIAL_BASE_URL}/home", page.lastLoadedUrl)
        // The header must be a Bearer token made only of word characters, with nothing after it.
        assertTrue(page.lastAdditionalHttpHeaders["Authorization"]!!.matches(Regex("Bearer \\w+")))
    }

    /** Save the support contact: the clinic's contact from the server goes into the phone's contacts. */
    @Test
    fun saveContactWritesTheClinicContactToThePhone() {
        // The company contact is set on the server before login so the save-contact screen loads
        // it.
        UiRig.server.setCompanyContact(1, """{"name":"Clinic","phoneNumbers":["15550100"],"email":"care@clinic.example"}""")
        val main = profileTab()
        UiRig.click(main, R.id.lnlSaveContact)
        UiRig.idleUntil("contact shown") { text(main, R.id.tvName) == "Clinic" }
        UiRig.click(main, R.id.btnSave)
        UiRig.idleUntil("back on profile") { dest(main) == R.id.navigation_profile }
        // The shadow content resolver records every insert, and the rows are checked for the phone
        // number and email.
        val rows = shadowOf(main.contentResolver).insertStatements.map { it.contentValues }
        val rawId = TestBackend.hilt(AppRepository::class.java).contactRawId
        // The phone row must point at the raw contact id the repository kept, so the number is
        // attached to the contact that was created.
        assertTrue(rows.any { it.getAsString(Phone.NUMBER) == "15550100" && it.getAsLong(Data.RAW_CONTACT_ID) == rawId })
        assertTrue(rows.any { it.getAsString(Email.ADDRESS) == "care@clinic.example" })
    }

    /** A permission missing at start opens the permissions screen; its help button opens that page in TutorialActivity. */
    @Test
    fun helpOnPermissionsScreenOpensTutorialActivity() {
        // Only the login intent is kept; MainActivity is started again from it after the
        // permission is denied so the start-up check sees the missing permission.
        val intent = UiRig.login().intent
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        UiRig.start(MainActivity::class.java, intent)
        // The permissions screen opens in the generic fragment host, which is awaited and built
        // before its help button is clicked.
        val screen = UiRig.start(FragmentFactoryActivity::class.java, UiRig.awaitStarted(FragmentFactoryActivity::class.java))
        UiRig.click(screen, R.id.imbHelp)
        val tutorial = UiRig.start(TutorialActivity::class.java, UiRig.awaitStarted(TutorialActivity::class.java))
        UiRig.idleUntil("tutorial page") { shadowOf(tutorial.findViewById<WebView>(R.id.wvContent)).lastLoadedUrl != null }
        assertEquals("${BuildConfig.TUTORIAL_BASE_URL}/permission-manager", shadowOf(tutorial.findViewById<WebView>(R.id.wvContent)).lastLoadedUrl)
    }

    @Test
    fun logoutClearsSessionAndReturnsToLogin() {
        val main = profileTab()
        UiRig.click(main, R.id.lnlLogout)
        // The confirm dialog is found by its message, and it must be confirmed before the session
        // is cleared.
        UiRig.confirmDialog(main, R.string.logout_message)
        UiRig.awaitStarted(LoginActivity::class.java)
        assertFalse(main.userAuth.isUserLogin())
        // The main activity must be finishing, so going back does not return to the logged-in
        // shell.
        assertTrue(main.isFinishing)
    }
}
