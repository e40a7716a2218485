/*
 * Robolectric tests cover the login screen against the stub server: password and OTP login, a
 * wrong password, token refresh, setting a password by OTP, telling apart accounts that share a
 * phone or a name, a form check, and the language setting. The class does not extend UiTest. It
 * starts and stops UiRig's services once for the class and resets them after every test, so each
 * test creates its own patients. Most flows type into LoginActivity's fields, wait with idleUntil
 * for the next screen to appear, and finish by waiting for MainActivity to start.
 */
package com.obvero.rpm.ui.user_login

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        /**
         * A second phone number, so the patient in setPasswordByOtpBeforeLogin does not share
         * UiRig.PHONE.
         */
        const val PHONE2 = "+14155550125"
        @BeforeClass @JvmStatic fun up() = UiRig.startServices()
        @AfterClass @JvmStatic fun down() = UiRig.stopServices()
    }

    /**
     * Clears per-test state while the services keep running for the next test.
     */
    @After fun reset() = UiRig.reset()

    @Test
    fun passwordLoginStoresSessionAndOpensMain() {
        val main = UiRig.login()
        assertTrue(main.userAuth.isUserLogin())
        // The stored session's user id must match the server's id for that patient.
        assertEquals(UiRig.server.patient(UiRig.USER).id, main.userAuth.userId())
    }

    @Test
    fun wrongPasswordShowsErrorAndStaysLoggedOut() {
        UiRig.patient(UiRig.USER)
        val login = UiRig.start(LoginActivity::class.java)
        // Switches to the user-name and password form.
        UiRig.click(login, R.id.advancedTv)
        UiRig.type(login, R.id.kfiUserName, UiRig.USER)
        UiRig.type(login, R.id.kfiPassword, "Wrong#999")
        UiRig.click(login, R.id.next)
        // The error shows as a dialog with a textView_message view; the test waits until such a
        // dialog is showing.
        UiRig.idleUntil("error dialog") {
            ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<android.view.View>(R.id.textView_message) != null }
        }
        assertFalse(login.isFinishing)
        assertFalse(login.userAuth.isUserLogin())
    }

    @Test
    fun otpLoginWithCodeFromSmsOpensMain() {
        UiRig.grantAll()
        UiRig.patient(UiRig.USER)
        val login = UiRig.start(LoginActivity::class.java)
        UiRig.type(login, R.id.edtPhone, UiRig.PHONE)
        UiRig.type(login, R.id.edtDob, "02/03/1980")
        UiRig.click(login, R.id.next)
        UiRig.idleUntil("OTP screen") { login.findViewById<android.view.View>(R.id.pvOPT) != null }
        val code = UiRig.server.lastCodeSentTo(UiRig.PHONE)
        UiRig.type(login, R.id.pvOPT, code)
        UiRig.click(login, R.id.btnSubmitCode)
        // awaitStarted yields the intent MainActivity was started with, and the activity is built
        // from it.
        UiRig.start(MainActivity::class.java, UiRig.awaitStarted(MainActivity::class.java))
        assertTrue(login.userAuth.isUserLogin())
    }

    /** Session upkeep: an expired access token is refreshed (v1/token) on the next call and the user stays logged in. */
    @Test
    fun expiredAccessTokenIsRefreshed() {
        // Only tokens issued during this login live 2000 ms. The lifetime is set back to an hour
        // so the refreshed token stays valid, and sleeping 2100 ms lets the first token expire.
        UiRig.server.setAccessTokenLifetime(2000)
        val main = UiRig.login()
        UiRig.server.setAccessTokenLifetime(3_600_000)
        val old = main.userAuth.getLoginCredential()!!.token
        Thread.sleep(2100)
        // Switching to the profile tab makes a call that has to go through the refresh.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        UiRig.idleUntil("token refreshed") { main.userAuth.getLoginCredential()?.token != old }
        assertTrue(main.userAuth.isUserLogin())
    }

    /** "Set password" on the advanced screen: phone, birth date and new password, then the SMS code; the server holds it and the user is in. */
    @Test
    fun setPasswordByOtpBeforeLogin() {
        UiRig.grantAll()
        val patient = UiRig.patient("dave", PHONE2)
        val login = UiRig.start(LoginActivity::class.java)
        UiRig.click(login, R.id.advancedTv)
        UiRig.click(login, R.id.setPasswordTv)
        UiRig.type(login, R.id.edtPhone, PHONE2)
        UiRig.type(login, R.id.edtDob, "02/03/1980")
        UiRig.type(login, R.id.edtNewPassword, "Fresh#2468")
        UiRig.type(login, R.id.edtConfirmPassword, "Fresh#2468")
        // a new password that no longer matches its confirmation keeps Next off
        UiRig.type(login, R.id.edtNewPassword, "Fresh#2469")
        // A predicate that is always true runs just one idle pass, so the form's check has run
        // before Next is read.
        UiRig.idleUntil("form checked") { true }
        assertFalse(login.findViewById<android.view.View>(R.id.next).isEnabled)
        UiRig.type(login, R.id.edtNewPassword, "Fresh#2468")
        UiRig.idleUntil("Next on") { login.findViewById<android.view.View>(R.id.next).isEnabled }
        UiRig.click(login, R.id.next)
        UiRig.idleUntil("OTP screen") { login.findViewById<android.view.View>(R.id.pvOPT) != null }
        UiRig.type(login, R.id.pvOPT, UiRig.server.lastCodeSentTo(PHONE2))
        UiRig.click(login, R.id.btnSubmitCode)
        UiRig.awaitStarted(MainActivity::class.java)
        assertEquals("Fresh#2468", patient.password())
    }

    /** Two accounts share a phone (AuthN002): the name screen tells them apart and the named one logs in. */
    @Test
    fun ambiguousPhoneAsksForNameThenLogsIn() {
        UiRig.grantAll()
        val phone = "+14155550128"
        // Gina and Frank share a phone, so only the name screen can separate them.
        UiRig.server.addPatient("gina", UiRig.PASSWORD, phone).name("Gina", "Lopez")
        val frank = UiRig.server.addPatient("frank", UiRig.PASSWORD, phone).name("Frank", "Moore")
        val login = nameStep(phone, "Frank", "Moore")
        otpStep(login, phone)
        assertEquals(frank.id, login.userAuth.userId())
    }

    /** OTP log-in up to the name screen, which is answered with the given name. */
    private fun nameStep(phone: String, first: String, last: String): LoginActivity {
        val login = UiRig.start(LoginActivity::class.java)
        UiRig.type(login, R.id.edtPhone, phone)
        UiRig.type(login, R.id.edtDob, "02/03/1980")
        UiRig.click(login, R.id.next)
        UiRig.idleUntil("name screen") { login.findViewById<android.view.View>(R.id.edtFirstName) != null }
        UiRig.type(login, R.id.edtFirstName, first)
        UiRig.type(login, R.id.edtLastName, last)
        UiRig.click(login, R.id.next)
        return login
    }

    /**
     * Reads the code sent to this phone, submits it, and returns once MainActivity has started.
     */
    private fun otpStep(login: LoginActivity, phone: String) {
        UiRig.idleUntil("OTP screen") { login.findViewById<android.view.View>(R.id.pvOPT) != null }
        UiRig.type(login, R.id.pvOPT, UiRig.server.lastCodeSentTo(phone))
        UiRig.click(login, R.id.btnSubmitCode)
        UiRig.awaitStarted(MainActivity::class.java)
    }

    /** Same phone and name at two clinics (AuthN003): the clinic list tells them apart and the chosen one logs in. */
    @Test
    fun ambiguousNameAsksForClinicThenLogsIn() {
        UiRig.grantAll()
        val phone = "+14155550129"
        UiRig.server.addPatient("hana", UiRig.PASSWORD, phone).name("Hana", "Ito").clinic("c1", "North Clinic")
        // Same phone and same name, so only the clinic tells the accounts apart; picking position
        // 1 must log in the South Clinic account.
        val south = UiRig.server.addPatient("hana2", UiRig.PASSWORD, phone).name("Hana", "Ito").clinic("c2", "South Clinic")
        val login = nameStep(phone, "Hana", "Ito")
        UiRig.idleUntil("clinic list") {
            // Waits until the second row is bound, which also means the list has loaded.
            login.findViewById<RecyclerView>(R.id.healthCareRyc)?.findViewHolderForAdapterPosition(1) != null
        }
        login.findViewById<RecyclerView>(R.id.healthCareRyc).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<android.view.View>(R.id.parentLayout).performClick()
        UiRig.click(login, R.id.next)
        otpStep(login, phone)
        assertEquals(south.id, login.userAuth.userId())
    }

    /** The OTP form's own check: Next stays off while the birth date is empty. */
    @Test
    fun emptyBirthDateKeepsNextOff() {
        val login = UiRig.start(LoginActivity::class.java)
        UiRig.type(login, R.id.edtPhone, UiRig.PHONE)
        // A predicate that is always true runs one idle pass before Next is checked.
        UiRig.idleUntil("form checked") { true }
        assertFalse(login.findViewById<android.view.View>(R.id.next).isEnabled)
        UiRig.type(login, R.id.edtDob, "02/03/1980")
        UiRig.idleUntil("Next on") { login.findViewById<android.view.View>(R.id.next).isEnabled }
    }

    /** Settings before login → Language: choosing Spanish makes it the app language. */
    @Test
    fun preLoginSettingsChangeLanguage() {
        val login = UiRig.start(LoginActivity::class.java)
        UiRig.click(login, R.id.settingTv)
        UiRig.click(login, R.id.lnlLanguage)
        val list = login.findViewById<RecyclerView>(R.id.rcvLanguages)
        UiRig.idleUntil("language list") { list.findViewHolderForAdapterPosition(2) != null }
        // The finally block resets the application locales even if the assertion fails, so later
        // tests do not start in Spanish.
        try {
            // Position 2 must be the Spanish entry for the check on the current language to pass.
            list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            assertEquals("es", login.getCurrentLanguage().language)
        } finally {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        }
    }
}
