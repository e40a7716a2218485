/*
 * Drives the launcher's start paths through UiRig. awaitStarted returns the intent that the
 * previous screen started, and start launches that activity with it, so each hop follows the app's
 * own navigation. The tests cover the first run through onboarding to log-in, a later start that
 * skips log-in, and deep links that sign in or open the web KYC screen.
 */
package com.obvero.rpm.ui.splash

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.kyc.KYCActivity
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.onboarding.OnBoardingActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherStartTest : UiTest() {
    /** First run: Splash → OnBoarding → (done) → Main → Login; once logged in, Splash goes straight to Main. */
    @Test
    fun firstRunEndsOnLoginThenLoggedInStartOpensMain() {
        UiRig.grantAll()
        val app = RuntimeEnvironment.getApplication()
        // The same intent a home-screen launcher would send, reused for both starts.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        UiRig.start(SplashActivity::class.java, launch)
        val onBoarding = UiRig.start(OnBoardingActivity::class.java, UiRig.awaitStarted(OnBoardingActivity::class.java))
        // The page action button appears only after the next page is shown, hence the idle wait
        // before clicking it.
        onBoarding.onNext()
        UiRig.idleUntil("setup page") { onBoarding.findViewById<android.view.View>(R.id.btnPageAction) != null }
        UiRig.click(onBoarding, R.id.btnPageAction)
        UiRig.start(MainActivity::class.java, UiRig.awaitStarted(MainActivity::class.java))
        val login = UiRig.start(LoginActivity::class.java, UiRig.awaitStarted(LoginActivity::class.java))
        // the log-in screen names the app's version and build
        assertEquals("3.108.0.716 (716)", login.findViewById<TextView>(R.id.tvAppInfo).text.toString().substringAfter(", "))

        // After signing in, a second launch must reach Main without being sent on to Login.
        UiRig.login()
        UiRig.start(SplashActivity::class.java, launch)
        UiRig.start(MainActivity::class.java, UiRig.awaitStarted(MainActivity::class.java))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Drains every activity started since; generateSequence stops at the first null.
        val next = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertNull(next.firstOrNull { it.component?.className == LoginActivity::class.java.name })
    }

    /**
     * Gets past the first-run flow so that later starts are treated as returning ones. It stops
     * once Main has been requested, without starting it.
     */
    private fun completeOnboarding() {
        UiRig.start(SplashActivity::class.java)
        val onBoarding = UiRig.start(OnBoardingActivity::class.java, UiRig.awaitStarted(OnBoardingActivity::class.java))
        onBoarding.onNext()
        UiRig.idleUntil("setup page") { onBoarding.findViewById<android.view.View>(R.id.btnPageAction) != null }
        UiRig.click(onBoarding, R.id.btnPageAction)
        UiRig.awaitStarted(MainActivity::class.java)
    }

    /** A /login?usr&pwd link opens the login screen, which signs in by itself. */
    @Test
    fun loginLinkSignsIn() {
        UiRig.grantAll()
        // The link's usr and pwd must name this patient for the sign-in to succeed.
        UiRig.patient(UiRig.USER)
        completeOnboarding()
        val link = Uri.parse("https://d2.app.example/login").buildUpon()
            .appendQueryParameter("usr", UiRig.USER).appendQueryParameter("pwd", UiRig.PASSWORD).build()
        UiRig.start(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        val login = UiRig.start(LoginActivity::class.java, UiRig.awaitStarted(LoginActivity::class.java))
        // Main being started with no click shows that the log-in screen signed in on its own.
        UiRig.awaitStarted(MainActivity::class.java)
        assertTrue(login.userAuth.isUserLogin())
    }

    /** /kyc and /reset-password links open the web KYC screen with the link (mode 2 for a reset). */
    @Test
    fun kycAndResetLinksOpenWebKyc() {
        completeOnboarding()
        // -1 is also getIntExtra's default, so the KYC case passes whether open_mode is absent or
        // set to -1.
        for ((path, mode) in listOf("/kyc/abc" to -1, "/reset-password/xyz" to 2)) {
            val link = "https://d2.app.example$path"
            UiRig.start(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            val kyc = UiRig.awaitStarted(KYCActivity::class.java)
            // The activity must receive the full link it was opened with.
            assertEquals(link, kyc.getStringExtra("urk_key"))
            assertEquals(mode, kyc.getIntExtra("open_mode", -1))
        }
    }
}
