/*
 * Runs the profile screen: it binds ProfileViewModel to each included section layout, wires each
 * row to a navigation action or a view-model call, and turns view-model LiveData into dialogs,
 * toasts and UI state. onCreateView creates the binding and onViewCreated attaches listeners and
 * observers, then applies feature-gated setup. onResume calls checkUserLogin, whose checkLogin
 * result either sends the user to LoginActivity or fetches the profile that fills the header
 * through userData. A picked zip file goes through launcherPickerFile to patchDmp, and
 * patchDmpSuccess reports the outcome. The binding and the Rx subscriptions are valid only between
 * onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.profile

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.api.response.HubVersionInfo
import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.helper.BiometricUtils
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.DLog
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.compareAppVersion
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentProfileBinding
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.custom.SingleClickListener
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.user_login.LoginActivity
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.apache.commons.lang3.StringUtils

@AndroidEntryPoint(BaseFragment::class)
class ProfileFragment : Hilt_ProfileFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment holds no views after
     * they are destroyed.
     */
    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read outside that window, for example from a callback that arrives after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, so it outlives the view and its binding across configuration
     * changes.
     */
    private val mViewModel by viewModels<ProfileViewModel>()
    /**
     * Current loading dialog; the loading observer dismisses the old one before creating another,
     * so it references at most one.
     */
    private var spotsDialog: Dialog? = null
    /**
     * Holds the subscriptions started by realtimeMonitoringChange so onDestroyView can drop
     * pending work.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()
    private val flagProcessFile: AtomicBoolean = AtomicBoolean(false)
    /**
     * Registered as a property initializer, so registration happens before the fragment starts,
     * which the Activity Result API requires.
     */
    private val launcherPickerFile =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Ignore results while a previous file is still being processed
            if (flagProcessFile.get()) return@registerForActivityResult
            // Reset at the end of the callback on every path, including a cancelled pick and a
            // rejected file name.
            flagProcessFile.set(true)
            if (result.resultCode == RESULT_OK && result.data != null) {
                // Only reached with RESULT_OK and a non-null result intent; the document uri
                // inside it is asserted non-null.
                val uri = result.data!!.data!!
                // Takes the last path segment as the name. A uri path
                // "/document/primary:Download/www-2.zip" gives "www-2.zip", which passes the check
                // below. A null path gives "" and goes to the warning.
                val fileName = uri.path?.split(File.separator)?.last() ?: ""
                if (fileName.contains("www") && fileName.endsWith(".zip")) {
                    val contentResolver = requireContext().applicationContext.contentResolver
                    // Keeps the read and write grant on the picked document past this session.
                    // ACTION_OPEN_DOCUMENT in the patch dialog is what makes the grant
                    // persistable.
                    contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                    )

                    // use closes the stream once patchDmp returns, so patchDmp has to read it
                    // before returning. If the resolver returns null, nothing is patched and no
                    // message appears.
                    contentResolver.openInputStream(uri)?.use { inputStream ->
                        mViewModel.patchDmp(
                            context = requireContext(),
                            fileDmpStatic = inputStream,
                        )
                    }
                } else {
                    // Shown for every name that fails the check, including the empty name from a
                    // null path.
                    Toasty.warning(requireContext(), "Please choose correct file to use this feature!").show()
                }
            }
            flagProcessFile.set(false)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        // Each included section has its own binding, so the view model and the view lifecycle
        // owner are set on each one; otherwise its LiveData expressions would not update.
        binding.setVm(mViewModel)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.sectionUtility.setVm(mViewModel)
        binding.sectionUtility.setLifecycleOwner(viewLifecycleOwner)
        binding.sectionBottom.setVm(mViewModel)
        binding.sectionBottom.setLifecycleOwner(viewLifecycleOwner)
        binding.sectionUserSetting.setVm(mViewModel)
        binding.sectionUserSetting.setLifecycleOwner(viewLifecycleOwner)
        binding.sectionTop.setVm(mViewModel)
        binding.sectionTop.setLifecycleOwner(viewLifecycleOwner)
        binding.sectionDmpSetting.setVm(mViewModel)
        binding.sectionDmpSetting.setLifecycleOwner(viewLifecycleOwner)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the listener is attached below, so setting isChecked from the stored value
        // does not call realtimeMonitoringChange.
        val isContinuousMonitorOn = isRealtimeMonitoring()
        binding.sectionBottom.tvVersion.text =
            String.format(
                getString(R.string.version_text),
                DeviceDetails.appVersionName,
            )
        binding.sectionTop.swRealtimeMonitoring.isChecked = isContinuousMonitorOn
        binding.sectionTop.swRealtimeMonitoring
            .setOnCheckedChangeListener { _, isChecked -> realtimeMonitoringChange(isChecked) }
        binding.sectionBottom.lnlLogout.setOnClickListener { handleLogOutClicked() }
        binding.sectionBottom.lnlLogin.setOnClickListener { handleLoginClicked() }
        binding.sectionUtility.lnlReportLog.setOnClickListener { onReportLogClicked() }
        binding.sectionUserSetting.lnlMeasureUnit.setOnClickListener { onMeasureUnitClicked() }
        binding.sectionUserSetting.lnlAppearanceMode.setOnClickListener { onAppearanceModeClicked() }
        binding.sectionUtility.lnlUtilities.setOnClickListener { onUtilityToolClicked() }
        binding.sectionUserSetting.lnlUpdateInfo.setOnClickListener { onUpdateUserInformationClick() }
        binding.sectionUtility.lnlPermissions.setOnClickListener { onPermissions() }
        binding.sectionUtility.lnlTutorial.setOnClickListener { onTutorial() }
        binding.sectionUserSetting.lnlLanguage.setOnClickListener { onLanguageClicked() }
        binding.sectionUserSetting.lnlChangePassword.setOnClickListener { onChangePassword() }
        binding.sectionUserSetting.lnlChangePasswordByOTP.setOnClickListener { onSetPasswordByOTP() }
        binding.sectionUtility.lnlSaveContact.setOnClickListener { onSaveContact() }
        binding.sectionUtility.lnlPeripheralSetting.setOnClickListener { navigateToPeripheralSetup() }
        binding.sectionUtility.lnlLauncherSetting.setOnClickListener { launcherSettings() }

        // Observers use viewLifecycleOwner, so they are removed in onDestroyView and not
        // duplicated when the view is recreated.
        mViewModel.userData.observe(viewLifecycleOwner) { updateUserDataUI(it) }
        // Drives the session flow: false redirects to login, true fetches the user, which then
        // emits userData.
        mViewModel.checkLogin.observe(viewLifecycleOwner) { userTokenListener(it) }
        mViewModel.errorLiveData.observe(viewLifecycleOwner) {
            Toasty
                .warning(
                    requireContext(),
                    ErrorHandler.getMessage(requireContext(), it, R.string.no_internet),
                ).show()
        }
        // A true value replaces any open dialog instead of stacking a second one; false only
        // dismisses it and keeps the stale reference.
        mViewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                spotsDialog?.dismiss()
                spotsDialog = CoreLoadingDialog.load(requireContext())
            } else {
                spotsDialog?.dismiss()
            }
        }
        // The fetch and patch paths show the same success message.
        mViewModel.fetchDmpSuccess.observe(viewLifecycleOwner) {
            Toasty.success(requireContext(), R.string.update_dmp_finished).show()
        }
        mViewModel.patchDmpSuccess.observe(viewLifecycleOwner) {
            Toasty.success(requireContext(), R.string.update_dmp_finished).show()
        }
        // Receives the downloaded result of remoteDownloadAndInstall and passes it to the
        // installer.
        mViewModel.flagRemoteDownloadDone.observe(viewLifecycleOwner) {
            PlaySdkHelper.installFile(requireContext(), it)
        }

        // Emitted after checkNewHubVersionApi. A negative comparison leads to the upgrade dialog;
        // zero or positive shows the already-latest warning.
        mViewModel.flagHubVersionInfo.observe(viewLifecycleOwner) { appVersionInfo ->
            val currentAppVersion = CoreDeviceHelper.getVersionName(requireContext())
            if (compareAppVersion(currentAppVersion, appVersionInfo.latestVersion) < 0) {
                showUpgradeDialog(appVersionInfo)
            } else {
                showWarning(getString(R.string.your_application_is_latest))
            }
        }

        // Runs after the observers are in place, so results of the gated actions have a receiver.
        setupHubConfigs()
        setupVaConfigs()
    }

    /**
     * Handlers are attached only for supported features; unsupported rows stay visible but do
     * nothing when tapped.
     */
    private fun setupVaConfigs() {
        if (mViewModel.isSupportReminder) {
            binding.sectionTop.lnlReminderManager.setOnClickListener {
                openReminderManager()
            }
        }

        // The whole DMP section shows only when DMP is supported. The phone line and VPN rows also
        // need isSupportPhoneLine before they get handlers.
        if (mViewModel.isSupportDMP) {
            binding.sectionDmpSetting.root.visibility = View.VISIBLE
            if (mViewModel.isSupportPhoneLine) {
                binding.sectionDmpSetting.lnlSetUpPhoneLine.setOnClickListener { navigateToPhoneLine() }
                binding.sectionDmpSetting.lnlVpnConfiguration.setOnClickListener { navigateToVpnSetup() }
            }
            binding.sectionDmpSetting.swEnableVoiceOver.setOnCheckedChangeListener { _, isChecked ->
                mViewModel.onVoiceOverToggled(isChecked)
            }
            binding.sectionDmpSetting.lnlFetchDmpContainer.setOnClickListener { view ->
                view.isEnabled = false
                // Falls back to "1.0.0" when no www version has been stored, so the dialog always
                // shows a version.
                val currentVersion = sharedPrefs.getString("_current_www_version", "1.0.0")
                val content = String.format(getString(R.string.version_text), currentVersion)
                SimpleAlertDialog
                    .info(requireContext(), content)
                    .setTitle(getString(R.string.update_new_dmp_version))
                    .setCancelable(false)
                    .setNegativeButton(
                        getString(R.string.close),
                        R.drawable.ic_close_24,
                    ) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .setPositiveButton(
                        getString(R.string.fetch),
                        R.drawable.ic_upgrade_24,
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // Success comes back through the fetchDmpSuccess observer, which shows the
                        // finished toast.
                        mViewModel.fetchDmpSetting(requireContext())
                    }.show()
                view.isEnabled = true
            }

            // The patch row needs its own flag on top of DMP support and is hidden otherwise.
            if (mViewModel.isSupportPatchDMP) {
                binding.sectionDmpSetting.lnlPatchDmp.visibility = View.VISIBLE
                binding.sectionDmpSetting.lnlPatchDmp.setOnClickListener(
                    object : SingleClickListener() {
                        override fun performClick(v: View) {
                            SimpleAlertDialog
                                .info(requireContext(), getString(R.string.patch_dmp_static))
                                .setCancelable(false)
                                .setNegativeButton(
                                    getString(R.string.close),
                                    R.drawable.ic_close_24,
                                ) { dialogInterface, _ -> dialogInterface.dismiss() }
                                .setPositiveButton(
                                    getString(R.string.upload),
                                    R.drawable.ic_upgrade_24,
                                ) { dialogInterface, _ ->
                                    dialogInterface.dismiss()
                                    // The picker is restricted to zip through EXTRA_MIME_TYPES
                                    // while type stays a wildcard. The name check in
                                    // launcherPickerFile still decides whether the file is used.
                                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                                    intent.type = "*/*"
                                    val mimeTypes = listOf("application/zip")
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                                    launcherPickerFile.launch(intent)
                                }.show()
                        }
                    },
                )
            } else {
                binding.sectionDmpSetting.lnlPatchDmp.visibility = View.GONE
            }
        } else {
            binding.sectionDmpSetting.root.visibility = View.GONE
        }
    }

    /**
     * Both blocks depend on build environment flags, so in some environments these rows get no
     * click handler.
     */
    private fun setupHubConfigs() {
        if (EnvironmentHelper.isUpdateAppByApk()) {
            binding.sectionUtility.lnlNewVersion.setOnClickListener {
                mViewModel.checkNewHubVersionApi(requireContext())
            }
        }
        if (EnvironmentHelper.isFingerSupport()) {
            val hasFeature = BiometricUtils.hasBiometricFeature(requireContext())
            // postValue hands the result to the main thread asynchronously, so bound views may
            // update after this method returns.
            mViewModel.isFingerSupport.postValue(hasFeature)
            // The fingerprint row is clickable only when the device reports biometric hardware.
            if (hasFeature) {
                binding.sectionUtility.lnlFingerPrintSetup.setOnClickListener {
                    navigateToFingerPrintSetup()
                }
            }
        }
    }

    private fun navigateToPhoneLine() {
        val action = ProfileFragmentDirections.actionNavigationProfileToPhonelineSetup()
        findNavController().safeNavigate(action)
    }

    private fun navigateToVpnSetup() {
        val action = ProfileFragmentDirections.actionNavigationProfileToVpnConfiguration()
        findNavController().safeNavigate(action)
    }

    private fun navigateToFingerPrintSetup() {
        BiometricUtils.startFingerprintSetup(requireActivity())
    }

    private fun onSaveContact() {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationContact()
        findNavController().safeNavigate(action)
    }

    private fun navigateToPeripheralSetup() {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationPeripheral()
        findNavController().safeNavigate(action)
    }

    /**
     * Lists every activity that handles the HOME intent and launches the first one that starts
     * without throwing.
     */
    private fun launcherSettings() {
        val packageManager = requireActivity().packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)

        // API 33 and above take the ResolveInfoFlags overload; older versions use the deprecated
        // int overload. Both use MATCH_DEFAULT_ONLY.
        val resolveInfoList =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.queryIntentActivities(
                    intent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()),
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            }
        for (resolveInfo in resolveInfoList) {
            try {
                // A fresh explicit intent for each candidate, so one failed attempt leaves no
                // component on the next.
                val launchIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                launchIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                startActivity(launchIntent)
                break // Exit loop if successfully launched
            } catch (e: Throwable) {
                // Any failure moves to the next home activity. With an empty list, or if every
                // attempt fails, nothing happens and no message is shown.
                continue // Move onto the next available option
            }
        }
    }

    /**
     * Re-checks the session each time the screen returns to the foreground, which re-triggers the
     * checkLogin observer.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.checkUserLogin()
    }

    private fun onChangePassword() {
        val action = ProfileFragmentDirections.actionNavProfileToChangePasswrod()
        findNavController().safeNavigate(action)
    }

    private fun onSetPasswordByOTP() {
        val action = ProfileFragmentDirections.actionNavigationProfileToChangePassword()
        // Uses a different action from onChangePassword and passes isChangePassword = true as a
        // navigation argument.
        action.setIsChangePassword(true)
        findNavController().safeNavigate(action)
    }

    /**
     * Defaults to true, so monitoring counts as on until the user turns it off.
     */
    private fun isRealtimeMonitoring(): Boolean = sharedPrefs.getBoolean("is_continuous_monitor_on", true)

    /**
     * Single.just is only a trigger that moves the preference write and service restart onto the
     * io scheduler. Nothing happens when the new value equals the stored one. Errors are logged
     * and not shown to the user.
     */
    private fun realtimeMonitoringChange(isChecked: Boolean) {
        val disposable =
            Single
                .just(1)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        if (isChecked != isRealtimeMonitoring()) {
                            sharedPrefs.put("is_continuous_monitor_on", isChecked)
                            (requireActivity() as BaseActivity).restartService()
                        }
                    },
                    { DLog.i("LDEV", "Error when monitoring change", it) },
                )
        // Tracked so clear in onDestroyView disposes it if the view goes away first.
        compositeDisposable.add(disposable)
    }

    private fun userTokenListener(checkLogin: Boolean) {
        if (!checkLogin) redirectToLoginPage() else mViewModel.fetchUserInformation()
    }

    /**
     * Clears session state, then re-checks login so the checkLogin observer picks the next screen,
     * and restarts the service.
     */
    private fun handleLoginClicked() {
        mViewModel.handleLogOut(requireContext())
        mViewModel.checkUserLogin()
        (requireActivity() as BaseActivity).restartService()
    }

    /**
     * Logs out only after confirmation. The positive action clears the session, restarts the
     * service and resets the header before leaving for login.
     */
    private fun handleLogOutClicked() {
        SimpleAlertDialog
            .warning(
                requireContext(),
                resources.getString(R.string.logout_message),
            ).setTitle(resources.getString(R.string.logout))
            .setCancelable(false)
            .setPositiveButton(
                resources.getString(R.string.ok),
                R.drawable.ic_baseline_exit_to_app_24,
            ) { dialogInterface, _ ->
                mViewModel.handleLogOut(requireContext())
                (requireActivity() as BaseActivity).restartService()
                updateUILogOut()
                // Redirect comes after the UI reset because it finishes the host activity.
                redirectToLoginPage()
                dialogInterface.dismiss()
            }.setNegativeButton(
                resources.getString(R.string.cancel),
                R.drawable.ic_close_24,
            ) { dialogInterface, _ -> dialogInterface.dismiss() }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose, so the same container can accept subscriptions from the next
        // view.
        compositeDisposable.clear()
        // Nulled after super so nothing reads views that no longer belong to a live hierarchy.
        _binding = null
    }

    private fun onReportLogClicked() {
        val action = ProfileFragmentDirections.actionNavigationProfileToReportProblem()
        findNavController().safeNavigate(action)
    }

    private fun onMeasureUnitClicked() {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationSettingUnits()
        findNavController().safeNavigate(action)
    }

    private fun onAppearanceModeClicked() {
        val action = ProfileFragmentDirections.actionNavigationProfileToSettingAppearanceMode()
        findNavController().safeNavigate(action)
    }

    private fun onUtilityToolClicked() {
        val intent = Intent(requireActivity(), FragmentFactoryActivity::class.java)
        intent.putExtra("fragment_name", "AssetWebViewFragment")
        intent.putExtra("asset_url", "https://tools.example/password-generator")
        intent.putExtra("activity_title", getString(R.string.password_generator))
        startActivity(intent)
    }

    private fun onUpdateUserInformationClick() {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationUpdateProfile()
        findNavController().safeNavigate(action)
    }

    private fun onPermissions() {
        val action = ProfileFragmentDirections.actionNavigationProfileToPermisions()
        findNavController().safeNavigate(action)
    }

    private fun onTutorial() {
        // The tutorial destination reads a TutorialArg under "destination_tag"; the null first
        // field and the HOME code select where it starts.
        val bundle = Bundle()
        bundle.putSerializable("destination_tag", TutorialArg(null, TutorialKey.HOME.code))
        findNavController().safeNavigate(R.id.action_navigate_to_tutorial, bundle)
    }

    private fun onLanguageClicked() {
        val direction = ProfileFragmentDirections.actionNavigationProfileToNavigationLanguageSet()
        findNavController().safeNavigate(direction)
    }

    /**
     * A null profile is ignored and leaves whatever the header showed before. capitalize only
     * uppercases the first character, so "tester one" becomes "Tester one".
     */
    private fun updateUserDataUI(user: UserProfile?) {
        if (user == null) return
        binding.sectionTop.tvUserName.text = StringUtils.capitalize(user.name)
        binding.sectionTop.tvUserEmail.text = user.mail
        binding.sectionTop.tvUid.text = String.format(getString(R.string.welcome_uid), user.id)
        binding.sectionTop.tvUid.visibility = View.VISIBLE
        binding.sectionTop.tvLogin.text =
            String.format(
                getString(R.string.welcome_username),
                user.username,
            )
        binding.sectionTop.tvLogin.visibility = View.VISIBLE
        // Switches the bottom section to the logged-in state: logout shown, login hidden.
        binding.sectionBottom.lnlLogout.visibility = View.VISIBLE
        binding.sectionBottom.lnlLogin.visibility = View.GONE
    }

    /**
     * Reverses updateUserDataUI: placeholder texts, hidden email, id and login lines, and the
     * login row shown instead of logout.
     */
    private fun updateUILogOut() {
        binding.sectionTop.tvUserName.setText(R.string.hello_user)
        binding.sectionTop.tvUserEmail.setText(R.string.example_email_placeholder)
        binding.sectionTop.tvUserEmail.visibility = View.GONE
        binding.sectionTop.tvUid.setText(R.string.example_id_placeholder)
        binding.sectionTop.tvUid.visibility = View.GONE
        binding.sectionTop.tvLogin.visibility = View.GONE
        binding.sectionBottom.lnlLogin.visibility = View.VISIBLE
        binding.sectionBottom.lnlLogout.visibility = View.GONE
    }

    private fun redirectToLoginPage() {
        // The host activity is finished first so back does not return here, then it starts
        // LoginActivity.
        val intent = Intent(context, LoginActivity::class.java)
        requireActivity().finish()
        requireActivity().startActivity(intent)
    }

    /**
     * Upgrade starts remoteDownloadAndInstall, whose result reaches the flagRemoteDownloadDone
     * observer for installation.
     */
    private fun showUpgradeDialog(appVersionInfo: HubVersionInfo) {
        SimpleAlertDialog
            .warning(requireContext(), getString(R.string.new_version_upgrade_guide))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.upgrade),
                R.drawable.ic_upgrade_24,
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
                mViewModel.remoteDownloadAndInstall(requireContext(), appVersionInfo)
            }.also {
                // A cancel button is added only when forkUpdate is false. Since the dialog is also
                // not cancelable, a forced update offers upgrade as the only choice.
                if (!appVersionInfo.forkUpdate!!) {
                    it
                        .setNegativeButton(
                            getString(R.string.cancel),
                            R.drawable.ic_close_24,
                        ) { dialogInterface, _ -> dialogInterface.dismiss() }
                }
            }.show()
    }

    private fun openReminderManager() {
        // Navigates by raw action id, so no arguments are passed to the scheduler screen.
        findNavController().safeNavigate(R.id.action_navigation_profile_to_navigation_scheduler)
    }
}
