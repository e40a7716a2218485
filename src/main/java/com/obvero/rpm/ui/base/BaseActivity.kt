/*
 * Base activity that keeps the screen on, matches the window's layout direction to the app locale,
 * and copies titles into the custom action bar's toolbar_title view. customSetLanguage sets the
 * app-wide locales, and onLocalesChanged then reapplies LTR or RTL. showTutorial controls a help
 * button whose click runs onHelpPress, or navigateToTutorial when no callback is set.
 */
package com.obvero.rpm.ui.base

import android.os.Bundle
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.text.TextUtilsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.obvero.core.helper.WebViewLocaleHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.services.Starter
import com.obvero.rpm.ui.custom.SingleClickListener
import com.obvero.rpm.ui.tutorial.TutorialActivity
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

open class BaseActivity : AppCompatActivity() {

    /** Help button pressed */
    var onHelpPress: (() -> Unit)? = null

    @Inject
    lateinit var starter: Starter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep the screen on while this activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onLocalesChanged(locales: LocaleListCompat) {
        super.onLocalesChanged(locales)
        // Reapplies direction after the locale list changes, so switching to a right-to-left
        // language such as Arabic flips the window.
        hotUpdateDirection()
    }

    fun customSetLanguage(code: String) {
        WebViewLocaleHelper(this).implementWorkaround()
        // code is a BCP 47 language tag list such as "fr" or "ar", and the resulting list applies
        // app-wide.
        val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(code)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }

    /**
     * Updates the window's layout and text direction to match
     * the current application locale.
     */
    private fun hotUpdateDirection() {
        // Direction follows the first app locale, or English when none is set. Any failure is
        // logged and ignored, so a locale change cannot crash the activity.
        try {
            if (TextUtilsCompat.getLayoutDirectionFromLocale(getCurrentLanguage()) == View.LAYOUT_DIRECTION_RTL) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                window.decorView.textDirection = View.TEXT_DIRECTION_ANY_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                window.decorView.textDirection = View.TEXT_DIRECTION_LTR
            }
        } catch (e: Throwable) {
            Timber.w(e, "hot update layout direction failed! ignored")
        }
    }

    fun showTutorial(isShow: Boolean, tutorialArg: TutorialArg?) {
        // The button shows only when the environment supports it, isShow is true and the argument
        // has a non-blank tutorialTag. A null argument counts as having no tag.
        val showHelpButton =
            EnvironmentHelper.isSupportHelpButton() && isShow && tutorialArg?.tutorialTag?.isNotBlank() == true
        // With no action bar, custom view or imbHelp view, the method returns and leaves the
        // button's visibility as it was.
        val actionBar: ActionBar = supportActionBar ?: return
        val actionBarCustomView: View = actionBar.customView ?: return
        val imbHelp: ImageButton = actionBarCustomView.findViewById(R.id.imbHelp) ?: return
        imbHelp.visibility = if (showHelpButton) View.VISIBLE else View.GONE
        if (showHelpButton) {
            // The handler reads onHelpPress when the click happens, so a callback set after this
            // call still applies.
            imbHelp.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View) {
                    if (onHelpPress != null) onHelpPress!!.invoke()
                    else navigateToTutorial(tutorialArg)
                }
            })
        }
    }

    fun getNavController(): NavController? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        return navHostFragment?.navController
    }

    fun navigateToTutorial(tutorialArg: TutorialArg?) {
        // With a nav host, the tutorial opens as a nav destination; otherwise a new
        // TutorialActivity starts. Both routes pass the argument and the current title under the
        // same two keys.
        if (getNavController() != null) {
            //Navigate by the nav hostFragment
            val bundle = Bundle()
            bundle.putSerializable("destination_tag", tutorialArg)
            bundle.putCharSequence("tutorial_title_tag", getCurrentTitle())
            getNavController()?.safeNavigate(R.id.action_navigate_to_tutorial, bundle)
        } else {
            //navigate by start new activity
            val intent = Intent(this, TutorialActivity::class.java)
            intent.putExtra("destination_tag", tutorialArg)
            intent.putExtra("tutorial_title_tag", getCurrentTitle())
            startActivity(intent)
        }
    }

    fun getCurrentTitle(): CharSequence {
        // Falls back to the activity title when there is no action bar or custom view.
        val actionBar = supportActionBar ?: return title
        val customView = actionBar.customView ?: return title
        return customView.findViewById<TextView>(R.id.toolbar_title).text
    }

    fun showActionBar() {
        // Animation is turned off first, so the bar shows or hides at once.
        disableToolbarAnimation()
        supportActionBar?.show()
    }

    fun hideActionBar() {
        disableToolbarAnimation()
        supportActionBar?.hide()
    }

    override fun setTitle(newTitle: CharSequence?) {
        // A null title becomes an empty string, which goes to both the activity title and
        // toolbar_title when that view exists.
        val title: CharSequence = newTitle ?: ""
        super.setTitle(title)
        val actionBar = supportActionBar ?: return
        val customView = actionBar.customView ?: return
        customView.findViewById<TextView>(R.id.toolbar_title).text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        val actionBar = supportActionBar ?: return
        val customView = actionBar.customView ?: return
        customView.findViewById<TextView>(R.id.toolbar_title).setText(titleId)
    }

    fun disableToolbarAnimation() {
        supportActionBar?.setShowHideAnimationEnabled(false)
    }

    fun restartService() {
        starter.restartServices(baseContext)
    }

    fun getCurrentLanguage(): Locale {
        // An empty app locale list, meaning the system default, gives null at index 0, so English
        // is returned.
        return AppCompatDelegate.getApplicationLocales()[0] ?: Locale.ENGLISH
    }

}
