/*
 * Hosts the login navigation graph, sets up a custom action bar with a help button, and routes
 * deep-link intents into the graph. The intent is handled on a fresh create and on each new
 * intent. A non-empty "otp" extra takes priority; otherwise both "user_name" and "usr_pwd" must be
 * non-empty. If the user is already logged in, either path shows a warning, opens MainActivity and
 * finishes. The OTP path also needs cached login params in SharedPrefs. Each destination change
 * sets the title from its label and updates the tutorial marker.
 */
package com.obvero.rpm.ui.user_login

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.ActionBar
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.NavLoginOtpDirections
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.custom.SingleClickListener
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import javax.inject.Inject

@AndroidEntryPoint(BaseLoginActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    @Inject
    lateinit var sharedPrefs: SharedPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setUpToolbar()
        setupNavigationController()
        // On recreation the intent is not handled again, so the same deep link does not navigate a
        // second time.
        if (savedInstanceState == null) {
            handleDeeplink(intent)
        }
    }

    private fun setupNavigationController() {
        // Throws NullPointerException if getNavController returns null here.
        val newGraph =  getNavController()!!.graph
        // A fallback of false tells AppBarConfiguration that up navigation was not handled when
        // the controller cannot navigate up.
        val fallbackOnNavigateUpListener = { false }
        val configuration = AppBarConfiguration
            .Builder(newGraph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { fallbackOnNavigateUpListener.invoke() }
            .build()
        NavigationUI.setupActionBarWithNavController(this, getNavController()!!, configuration)
        getNavController()?.addOnDestinationChangedListener { _, destination, _ ->
            destination.label?.let { title = it }
            updateTutorialMark(destination.id)
        }
    }

    private fun setUpToolbar() {
        supportActionBar?.apply {
            displayOptions = ActionBar.DISPLAY_SHOW_TITLE or ActionBar.DISPLAY_SHOW_CUSTOM
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.toolbar_autopilot)
            elevation = 0f
            setIcon(R.drawable.obvero_logo)

        } ?: return
        val imbHelp: ImageButton = supportActionBar!!.customView.findViewById(R.id.imbHelp)
        imbHelp.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                navigateToTutorial(null)
            }

        })
    }

    private fun updateTutorialMark(pageId: Int) {
        // Runs on every destination change, so the tutorial argument always follows the current
        // page id.
        val tutorialAction = TutorialArg.getTutorialAction(pageId)
        showTutorial(true, TutorialArg(null, tutorialAction))
    }

    private fun handleDeeplink(intent: Intent) {
        // An empty OTP falls through to the credential check. The return inside let exits
        // handleDeeplink, so credential extras are ignored when an OTP is present.
        intent.getStringExtra("otp")?.takeIf { it.isNotEmpty() }?.let { otp ->
            handleOtpDeeplink(otp)
            return
        }

        val userName = intent.getStringExtra("user_name")
        val userPwd = intent.getStringExtra("usr_pwd")
        // If either value is missing or empty, the intent causes no navigation.
        if (!userName.isNullOrEmpty() && !userPwd.isNullOrEmpty()) {
            handleUserLoginDeeplink(userName, userPwd)
        }
    }

    private fun handleOtpDeeplink(otp: String) {
        if (userAuth.isUserLogin()) {
            Toasty.warning(this, R.string.measure_problem, Toasty.LENGTH_LONG).show()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }

        // The default of "" makes a missing key behave like an empty one, which leads to the
        // warning branch.
        val params = sharedPrefs.getString("cache_login_params", "")
        if (!params.isNullOrEmpty()) {
            getNavController()?.let { navController ->
                val directions = NavLoginOtpDirections.actionGlobalDeeplinkOtpInputFragment(params, otp)
                navController.safeNavigate(directions)
            }
        } else {
            Toasty.warning(this, R.string.measure_problem, Toasty.LENGTH_LONG).show()
        }
    }

    private fun handleUserLoginDeeplink(usr: String, pwd: String) {
        if (userAuth.isUserLogin()) {
            Toasty.warning(this, R.string.measure_problem, Toasty.LENGTH_LONG).show()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        val bundle = Bundle().apply {
            putString("user_name", usr)
            putString("usr_pwd", pwd)
        }
        // The destination of the global action reads the credentials from this bundle under the
        // same keys as the intent extras.
        getNavController()?.safeNavigate(R.id.action_global_deeplink_loginAdvancedFragment, bundle)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Deep links delivered to an already running instance take the same route as those at
        // creation.
        handleDeeplink(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home button is sent to the back dispatcher, so up behaves like back.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
