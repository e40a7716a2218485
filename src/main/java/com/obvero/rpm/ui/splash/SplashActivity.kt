/*
 * Holds app start behind device-setup checks, then hands off to onboarding or RouteManager. Every
 * onResume reruns checkPermissionsForHubApp, so the checks are re-evaluated when the user returns
 * from a settings screen. A failing check shows a non-cancelable dialog and stops the chain. Each
 * dialog is kept in a field and skipped while already showing, so repeated resumes do not stack
 * copies. configEnvironment runs once in onCreate, separately from the checks.
 */
package com.obvero.rpm.ui.splash

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.obvero.core.constant.AppFeature
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.databinding.DialogSetLauncherBinding
import com.obvero.rpm.databinding.DialogUnknownSourcesBinding
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.services.BackgroundScanManager
import com.obvero.rpm.ui.activity.FakeLauncherActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.onboarding.OnBoardingActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class SplashActivity : Hilt_SplashActivity() {
    /**
     * Populated by Hilt during super.onCreate, so it is ready by the time configEnvironment uses
     * it.
     */
    @Inject
    lateinit var sharedPrefs: SharedPrefs
    @Inject
    lateinit var repository: HealthDeviceRepository
    private var unknownSourcesDialog: Dialog? = null
    var requestDrawOverlayDialog: Dialog? = null
    var guidelineDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configEnvironment()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first; this is what re-checks permissions after a
        // settings screen closes.
        checkConditionStartApp()
    }

    private fun checkConditionStartApp() {
        if (!checkPermissionsForHubApp()) {
            return
        } else {
            checkNavigateOnBoarding()
        }
    }

    private fun checkNavigateOnBoarding(){
        // Users who have not finished onboarding go there first. Only the launch intent's extras
        // are forwarded; its data URI is not, so no deep-link routing happens on this path.
        if (!sharedPrefs.getBoolean("is_completed_onboarding", false)) {
            val nextIntent = Intent(this@SplashActivity, OnBoardingActivity::class.java)
            nextIntent.putExtras(intent)
            startActivity(nextIntent)
            finish()
        } else {
            RouteManager.routeToActivities(this, intent)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one dialog appears per
     * pass. Install permission is needed when isUpdateAppByApk is true, and overlay permission
     * when AUTO_TOGGLE_POTS is supported. On launcher builds, this app must be the default
     * launcher unless the user opted out.
     */
    private fun checkPermissionsForHubApp(): Boolean {
        if (EnvironmentHelper.isUpdateAppByApk() && !checkUnknownSources()) {
            return false
        }
        if (EnvironmentHelper.isSupport(AppFeature.AUTO_TOGGLE_POTS) && !requestDrawOverlay()) {
            return false
        }
        if(EnvironmentHelper.isLauncherSupport()){
            if (!sharedPrefs.getBoolean("is_skip_check_default_launcher", false)) {
                if (!FakeLauncherActivity.isMyLauncherDefault(this)) {
                    showGuideSetLauncherDialog()
                    return false
                }
            }
        }
        return true
    }

    private fun requestDrawOverlay(): Boolean {
        // Below API 23, overlay permission is granted at install, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(applicationContext)) {
                if (requestDrawOverlayDialog?.isShowing == true) {
                    return false
                }
                // Drops a leftover dialog that exists but is no longer showing before building a
                // new one.
                with(requestDrawOverlayDialog) {
                    this?.dismiss()
                    this@SplashActivity.requestDrawOverlayDialog = null
                }
                requestDrawOverlayDialog =
                    SimpleAlertDialog.info(this, getString(R.string.draw_over_apps))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.go_settings)) { dialog, _ ->
                            dialog.dismiss()
                            // Cleared so that a later resume can show a fresh dialog if the
                            // permission is still missing.
                            this@SplashActivity.requestDrawOverlayDialog = null
                            startActivity(
                                Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:$packageName")
                                )
                            )
                        }
                        .show()
                return false
            }
        }
        return true
    }

    private fun configEnvironment() {
        // Failures are logged and startup still proceeds to the checks in onResume.
        try {
            restartService()
            BackgroundScanManager.reConfigScan(repository, sharedPrefs)
        } catch (e: Exception) {
            Timber.e(e, "can not set up android environment")
        }
    }

    private fun checkUnknownSources(): Boolean {
        if (!PlaySdkHelper.canInstallPackages(this)) {
            createAndShowUnknownSourcesDialog()
            return false
        }
        return true
    }

    private fun createAndShowUnknownSourcesDialog() {
        if (unknownSourcesDialog?.isShowing == true) {
            return
        }
        with(unknownSourcesDialog) {
            this?.dismiss()
            this@SplashActivity.unknownSourcesDialog = null
        }
        unknownSourcesDialog = Dialog(this)
        val binding: DialogUnknownSourcesBinding = DataBindingUtil.inflate<DialogUnknownSourcesBinding>(
            LayoutInflater.from(this),
            R.layout.dialog_unknown_sources, null,
            false
        ).apply {
            this.continueUnknownSources.setOnClickListener {
                unknownSourcesDialog?.dismiss()
                unknownSourcesDialog = null
                // Per-app unknown-source permission arrived in API 26; older versions only have
                // the global toggle in security settings.
                if (Build.VERSION.SDK_INT < 26) {
                    startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                } else {
                    startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:$packageName")
                        )
                    )
                }
            }
        }
        // With cancel disabled, the only way out is the continue button, which opens settings.
        unknownSourcesDialog?.setCancelable(false)
        unknownSourcesDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        unknownSourcesDialog?.setContentView(binding.root)
        unknownSourcesDialog?.show()
    }

    private fun showGuideSetLauncherDialog() {
        if (guidelineDialog?.isShowing == true) {
            return
        }
        val builder = AlertDialog.Builder(this)
        val binding: DialogSetLauncherBinding = DialogSetLauncherBinding.inflate(LayoutInflater.from(this), null, false)
        builder.setView(binding.root)
        // Back and outside taps do nothing; the user must press OK or Cancel.
        guidelineDialog = builder.create().apply {
            setCancelable(false)
            show()
        }

        binding.buttonOk.setOnClickListener {
            // The opt-out is stored in preferences, so later checks skip the launcher test
            // entirely.
            if(binding.cbSkipRequestAgain.isChecked){
                sharedPrefs.put("is_skip_check_default_launcher", true)
            }
            guidelineDialog?.dismiss()
            guidelineDialog = null
            // Leaves for the launcher chooser; on return, onResume checks again and reshows this
            // guide if no opt-out was saved and this app is still not the default.
            FakeLauncherActivity.resetPreferredLauncherAndOpenChooser(this)
        }
        binding.buttonCancel.setOnClickListener {
            if(binding.cbSkipRequestAgain.isChecked){
                sharedPrefs.put("is_skip_check_default_launcher", true)
            }
            guidelineDialog?.dismiss()
            guidelineDialog = null
            // Cancel goes on without a default launcher by skipping the remaining checks; a later
            // start checks again unless the opt-out box was ticked.
            checkNavigateOnBoarding()
        }
    }
}
