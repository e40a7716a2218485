/*
 * Hosts the app's bottom-navigation shell and turns view-model signals into dialogs, navigation
 * and toolbar changes. onCreate sets up the custom action bar, then the NavController, then starts
 * the view model's start-app event, logs the FCM token, registers LiveData observers and acts on a
 * "feature" extra. Dialog choices go back to the view model, which forms chains such as contact
 * dialog, then hub version check, then upgrade dialog, then install. onResume re-checks
 * permissions and login, starts a device-status sync and posts vpnStateChanged so the POTS banner
 * refreshes. onDestroy detaches the observers and dismisses any loading dialog.
 */
package com.obvero.rpm.ui.activity

import com.obvero.rpm.ui.base.BaseAuthActivity
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.obvero.core.constant.AppFeature
import com.obvero.core.data.api.response.HubVersionInfo
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.databinding.ActivityMainBinding
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.ui.home.AssistantAction
import com.obvero.rpm.ui.user_login.LoginActivity
import com.obvero.rpm.worker.SyncDeviceStatusWorker
import com.obvero.vpncontrol.PPPState
import com.obvero.vpncontrol.PotsService
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Hilt generates Hilt_MainActivity as a subclass of BaseAuthActivity, so this activity inherits
 * that base through the generated class while also listening to its own NavController.
 */
@AndroidEntryPoint(BaseAuthActivity::class)
class MainActivity : Hilt_MainActivity(), OnDestinationChangedListener {
    /**
     * Assigned in onCreate before any observer is registered, so every observer callback can read
     * it.
     */
    private lateinit var binding: ActivityMainBinding

    private val compositeDisposable = CompositeDisposable()

    /**
     * Scoped to the activity, so the same MainViewModel and its LiveData flags survive
     * configuration changes.
     */
    private val viewModel by viewModels<MainViewModel>()

    // toolbar
    private var imvLogo: View? = null
    /**
     * Stays null when there is no action bar, because setUpToolbar then returns early; every use
     * is null-safe for that reason.
     */
    private var imbAutoPilot: Button? = null
    private var tvTitle: TextView? = null

    // dialog
    private var dialog: Dialog? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val readVpnState =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing result intent or a missing "vpn_state" extra both count as false.
                val vpnStatus = result.data?.getBooleanExtra("vpn_state", false) ?: false
                PotsService.updateVpnState(vpnStatus)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar must come first: adding the destination listener can call
        // onDestinationChanged at once, and that callback writes to the toolbar views found here.
        setUpToolbar()
        setupNavigationController()
        handleStartAppEvent()
        checkFcmKey()
        doObserveLiveData()
        detectOpenFeature()
        // Only builds with the POTS feature ask for the VPN state; an exception from building or
        // launching the check intent is logged and startup continues.
        if (EnvironmentHelper.isSupport(AppFeature.POTS)) {
            val intent: Intent
            try {
                intent = PotsService.intentCheckVPNState()
                readVpnState.launch(intent)
            } catch (e: Exception) {
                Timber.w("can not check vpn, reason = " + e.message)
            }
        }
    }

    private fun handleStartAppEvent() {
        viewModel.handleStartAppEvent(this)
    }

    /**
     * Runs on every return to the screen, so coming back from the permission screen repeats the
     * permission and login check.
     */
    override fun onResume() {
        super.onResume()
        checkApplicationPermission()
        SyncDeviceStatusWorker.startSync(this)
        // The posted value is ignored by the observer; it only acts as a signal to re-read
        // PotsService state.
        vpnStateChanged.postValue(true)
    }

    private fun doObserveLiveData() {
        // The banner shows only while the VPN is running; the text is success-coloured only when
        // the PPP state equals PPPState.Connected's status, and any other state gets warningColor.
        vpnStateChanged.observe(this) {
            binding.llSystemWarning.visibility = if (PotsService.isVPNRunning()) View.VISIBLE
            else View.GONE
            val potsState: String = PotsService.getPppState()
            val reason = getString(R.string.ppp_state_is, potsState)
            val connectState = potsState == PPPState.Connected.status
            binding.tvSystemWarning.text = reason
            val color = if (connectState) R.color.successColor
            else R.color.warningColor
            binding.tvSystemWarning.setTextColor(ContextCompat.getColor(this, color))
            binding.prbLoading.visibility =
                if (PotsService.isPppConnecting()) View.VISIBLE else View.GONE
        }
        // Accepting opens the store and reports true, which ends the chain; declining moves on to
        // the new-version API check.
        viewModel.flagShowPlayStoreUpgradeDialog.observe(this) { shouldShow ->
            if (shouldShow) showPlayStoreUpgradeDialog { ok ->
                // ignore and check new version
                if (!ok) viewModel.doCheckNewVersionApi(this)
            }
        }
        // Saving navigates to the contact screen; cancelling stores currentContactVersion, which
        // must be non-null here, and then continues to the hub version check.
        viewModel.flagShowNewContactDialog
            .observe(this) { newVerInfo ->
                showNewContactDialog { ok ->
                    if (ok) {
                        getNavController()
                            ?.safeNavigate(R.id.action_home_to_navigation_contact)
                    } else {
                        // store new contact version, then check hub version
                        viewModel.setContactVersion(newVerInfo.currentContactVersion!!)
                        viewModel.checkNewHubVersion(this)
                    }
                }
            }
        // Only an accepted upgrade starts the download; the file later emitted by
        // flagRemoteDownloadDone is passed to PlaySdkHelper.installFile.
        viewModel.flagShowUpgradeDialog.observe(this) { newVerInfo ->
            showUpgradeDialog(newVerInfo) { ok ->
                if (ok) viewModel.remoteDownloadAndInstall(applicationContext, newVerInfo)
            }
        }
        viewModel.flagRemoteDownloadDone.observe(this) { file ->
            PlaySdkHelper.installFile(this, file)
        }
        // Each true creates a new dialog and stores it in the field; false dismisses whichever
        // dialog the field currently holds.
        viewModel.flagLoading.observe(this) { live ->
            if (live) {
                dialog = CoreLoadingDialog.load(this)
                dialog?.show()
            } else {
                CoreLoadingDialog.dismiss(dialog)
            }
        }
        // Only INACTIVE triggers the alert; confirming sends the user to My Health, hides the
        // action bar and selects the matching tab so the bottom bar agrees with the shown screen.
        viewModel.flagConsentFormStatus.observe(this) { status ->
            if (status == UserAuth.ConsentStatus.INACTIVE) {
                SimpleAlertDialog.warning(this, R.string.require_sign_consent_form_msg)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                        getNavController()?.safeNavigate(R.id.navigation_my_health)
                        hideActionBar()
                        getBottomNavigationView().setSelectedItemId(R.id.navigation_my_health)
                    }
                    .show()
            }
        }
    }

    /**
     * Detaches all seven sources observed in doObserveLiveData, including vpnStateChanged.
     */
    private fun doClearObserveLiveData() {
        viewModel.flagShowPlayStoreUpgradeDialog.removeObservers(this)
        viewModel.flagShowNewContactDialog.removeObservers(this)
        viewModel.flagShowUpgradeDialog.removeObservers(this)
        viewModel.flagRemoteDownloadDone.removeObservers(this)
        viewModel.flagLoading.removeObservers(this)
        viewModel.flagConsentFormStatus.removeObservers(this)
        vpnStateChanged.removeObservers(this)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        doClearObserveLiveData()
        CoreLoadingDialog.dismiss(dialog)
        super.onDestroy()
    }

    // ***************** //
    // ****Navigation****
    // ***************** //
    private fun setUpToolbar() {
        // Themes without an action bar skip all toolbar setup.
        if (supportActionBar == null) return
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_TITLE)
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        // The custom layout supplies the logo, the autopilot button and the title that
        // onDestinationChanged later toggles.
        supportActionBar!!.setCustomView(R.layout.toolbar_home)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setIcon(R.drawable.obvero_logo)
        supportActionBar!!.setShowHideAnimationEnabled(false)
        val v = supportActionBar!!.customView
        imvLogo = v.findViewById(R.id.imvLogo)
        imbAutoPilot = v.findViewById(R.id.imbAutoPilot)
        tvTitle = v.findViewById(R.id.toolbar_title)
        if (imbAutoPilot != null) {
            imbAutoPilot!!.setOnClickListener { AutoPilotActivity.start(this) }
        }
    }

    private fun showUpgradeDialog(
        newVerInfo: HubVersionInfo,
        callback: (ok: Boolean) -> Unit,
    ) {
        // Non-cancelable, so the user can only leave through one of the buttons.
        SimpleAlertDialog.warning(this, getString(R.string.new_version_upgrade_guide))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.upgrade),
                R.drawable.ic_upgrade_24
            ) { dialog, _ ->
                dialog.dismiss()
                callback(true)
            }
            // cancel is offered only when the update is not forced
            .apply {
                // forkUpdate must be non-null; when it is true, Upgrade is the only button and the
                // callback can only receive true.
                if (!newVerInfo.forkUpdate!!) setNegativeButton(
                    getString(R.string.cancel),
                    R.drawable.ic_close_24
                ) { dialog, _ ->
                    dialog.dismiss()
                    callback(false)
                }
            }.show()
    }

    private fun showPlayStoreUpgradeDialog(
        callback: (ok: Boolean) -> Unit,
    ) {
        SimpleAlertDialog.warning(this, getString(R.string.new_version_upgrade_guide))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.upgrade),
                R.drawable.ic_upgrade_24
            ) { dialog, _ ->
                dialog.dismiss()
                val appPackageName = this.packageName
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
                // Reports true once a store page has been launched, whichever of the two URLs was
                // used.
                callback(true)
            }
            .setNegativeButton(
                getString(R.string.cancel),
                R.drawable.ic_close_24
            ) { dialog, _ ->
                dialog.dismiss()
                callback(false)
            }.show()
    }

    private fun showNewContactDialog(
        callback: (ok: Boolean) -> Unit,
    ) {
        // Non-cancelable contact-change prompt; Save reports true and Cancel reports false.
        SimpleAlertDialog.warning(this, getString(R.string.contact_obvero_changed))
            .setTitle(
                getString(R.string.application_alert)
            ).setCancelable(false)
            .setPositiveButton(
                getString(R.string.save),
                R.drawable.ic_upgrade_24
            ) { dialog, _ ->
                dialog.dismiss()
                callback(true)
            }
            .setNegativeButton(
                getString(R.string.cancel),
                R.drawable.ic_close_24
            ) { dialog, _ ->
                dialog.dismiss()
                callback(false)
            }.show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so detectOpenFeature reads the new extras instead of those of
        // the original launch.
        setIntent(intent)
        detectOpenFeature()
        viewModel.checkConsentFormStatus()
    }

    private fun checkApplicationPermission() {
        // Permissions are checked before login; while they are missing, this activity stays open
        // under the permission screen hosted by FragmentFactoryActivity.
        if (!CoreDeviceHelper.isGrantedBasicPermission(this)) {
            val intent = Intent(this, FragmentFactoryActivity::class.java)
            intent.putExtra(
                "fragment_name",
                "PermissionsFragment"
            )
            startActivity(intent)
        } else if (!userAuth.isUserLogin()) {
            // The activity finishes after opening login, so back does not return to an
            // unauthenticated home.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow goes through the back dispatcher, so registered back callbacks handle
            // it like a system back press.
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupNavigationController() {
        val bottomNavigationView = getBottomNavigationView()
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_home, R.id.navigation_my_health, R.id.navigation_profile
        ).build()
        NavigationUI.setupActionBarWithNavController(
            this,
            getNavController()!!, appBarConfiguration
        )
        bottomNavigationView.setupWithNavController(getNavController()!!)
        // Replaces the item listener installed on the line above, so tab taps are routed through
        // NavigationUtils.onNavDestinationSelected.
        bottomNavigationView.setOnItemSelectedListener { item ->
            NavigationUtils.onNavDestinationSelected(item, getNavController()!!)
        }
        // Registered last, after the action bar and the bottom bar are bound to the controller.
        getNavController()?.addOnDestinationChangedListener(this)
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // The autopilot button is hidden on every destination change, and the title falls back to
        // blank when the destination has no label.
        imbAutoPilot?.visibility = View.GONE
        tvTitle?.text = destination.label ?: ""
        val destId = destination.id

        if (destId == R.id.navigation_home) {
            showActionBar()
            imvLogo?.visibility = View.VISIBLE
        } else if (destId == R.id.navigation_profile) {
            showActionBar()
            imvLogo?.visibility = View.VISIBLE
        } else if (destId == R.id.navigation_my_health) {
            // Animation is turned off before hiding, so My Health switches to no action bar
            // without a transition.
            disableToolbarAnimation()
            hideActionBar()
        } else {
            showActionBar()
            // Non-tab destinations keep the bottom bar visible and drop the logo.
            getBottomNavigationView().visibility = View.VISIBLE
            imvLogo?.visibility = View.GONE
        }
        // The consent form status is re-checked only on arrival at the home destination.
        if (destId == R.id.navigation_home) viewModel.checkConsentFormStatus()
        updateTutorialMark(destId)
    }

    private fun updateTutorialMark(pageId: Int) {
        // Every destination, tabs included, requests a tutorial mark for the action TutorialArg
        // maps to its id.
        val action: String = TutorialArg.getTutorialAction(pageId)
        showTutorial(true, TutorialArg(null, action))
    }

    private fun getBottomNavigationView(): BottomNavigationView {
        return findViewById(R.id.nav_view)
    }

    private fun checkFcmKey() {
        Timber.i("checkFcmKey Start")
        // Asynchronous; the token is only logged, and a failed fetch logs the exception and stops.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task: Task<String?> ->
                if (!task.isSuccessful) {
                    Timber.e(task.exception, "Fetching FCM registration token failed")
                    return@addOnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result
                Timber.i("fcm token is %s", token)
            }
    }

    private fun detectOpenFeature() {
        // Returns at once when the intent has no extras.
        val extras = intent.extras ?: return
        val featureName = extras.getString("feature")
        // Gson parses the lowercased extra as JSON into AssistantAction; a missing "feature" gives
        // null, which falls into the else branch.
        val actionResult = Gson().fromJson(
            featureName?.lowercase(),
            AssistantAction::class.java
        )
        // The extra is removed from the intent before dispatch, so a later call on the same intent
        // does not open the feature again.
        extras.remove("feature")
        intent.replaceExtras(extras)
        when (actionResult) {
            // All four DMP variants share one path and pass the action's param to DmpActivity as
            // "_open_special_dmp".
            AssistantAction.DMP, AssistantAction.DMP_HTN, AssistantAction.DMP_CHF, AssistantAction.DMP_DM -> {
                val bundle = Bundle()
                bundle.putString(
                    "_open_special_dmp", actionResult.param
                )
                val dmpIntent = Intent(this, DmpActivity::class.java)
                dmpIntent.putExtras(bundle)
                startActivity(dmpIntent)
            }

            AssistantAction.AUTOPILOT -> {
                startActivity(Intent(this, AutoPilotActivity::class.java))
            }

            AssistantAction.REMINDER -> {
                getNavController()?.safeNavigate(R.id.action_navigation_to_scheduler)
            }

            AssistantAction.SCAN_DEVICE -> navigateToAddDevice()
            else -> {}
        }
    }

    private fun navigateToAddDevice() {
        // The "should_move_add_device" flag asks the device management destination to go on to
        // adding a device.
        val bundle = Bundle()
        bundle.putBoolean(
            "should_move_add_device", true
        )
        getNavController()?.safeNavigate(R.id.navigation_device_management, bundle)
    }
}
