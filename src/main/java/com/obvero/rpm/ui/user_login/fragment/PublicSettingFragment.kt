/*
 * Shows a settings screen whose rows either navigate to other destinations, switch to a home
 * launcher, or call the view model, and whose UI reacts to the view model's LiveData streams.
 * onCreateView inflates the binding and gives the same view model to the root, utility and bottom
 * sections. onViewCreated then sets the row listeners, subscribes to the error, loading,
 * download-done and upgrade-check streams, and last enables the optional fingerprint and
 * new-version rows. An upgrade runs from the new-version row through checkNewHubVersionApi, the
 * version comparison, the upgrade dialog and remoteDownloadAndInstall, and ends at installFile.
 */
package com.obvero.rpm.ui.user_login.fragment

import com.obvero.rpm.ui.base.BaseFragment
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.api.response.HubVersionInfo
import com.obvero.core.helper.BiometricUtils
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.compareAppVersion
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentPublicSettingBinding
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class PublicSettingFragment : Hilt_PublicSettingFragment() {
    /**
     * Holds a value only between onCreateView and onDestroyView, so reading binding outside that
     * window throws.
     */
    private var _binding: FragmentPublicSettingBinding? = null
    private val binding get() = _binding!!

    private val mViewModel by viewModels<PublicSettingViewModel>()
    /**
     * Keeps the current loading dialog so that the next loading state can dismiss it.
     */
    private var spotsDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPublicSettingBinding.inflate(inflater, container, false)
        binding.vm = mViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.sectionUtility.lifecycleOwner = viewLifecycleOwner
        binding.sectionUtility.vm = mViewModel
        binding.sectionBottom.vm = mViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.sectionBottom.tvVersion.text =
            String.format(getString(R.string.version_text), DeviceDetails.appVersionName)

        binding.sectionUtility.lnlReportLog.setOnClickListener {
            onReportLogClicked()
        }
        binding.sectionUtility.lnlPermissions.setOnClickListener {
            onPermissions()
        }

        binding.sectionUtility.lnlTutorial.setOnClickListener {
            onTutorial()
        }
        binding.sectionUtility.lnlLanguage.setOnClickListener {
            onLanguageClicked()
        }

        binding.sectionUtility.lnlSaveContact.setOnClickListener {
            onSaveContact()
        }
        binding.sectionUtility.lnlLauncherSetting.setOnClickListener {
            launcherSettings()
        }

        // Each error emission shows a warning toast whose text comes from ErrorHandler.getMessage.
        mViewModel.errorLiveData.observe(viewLifecycleOwner) {
            Toasty.warning(
                requireContext(),
                ErrorHandler.getMessage(requireContext(), it, R.string.no_internet)
            ).show()
        }
        mViewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                // Dismisses any earlier dialog first, so two true emissions in a row leave only
                // one dialog on screen.
                spotsDialog?.dismiss()
                spotsDialog = CoreLoadingDialog.load(requireContext())
            } else {
                spotsDialog?.dismiss()
            }
        }
        mViewModel.flagRemoteDownloadDone.observe(viewLifecycleOwner) {
            // Whatever the finished download emits is passed straight to the installer.
            PlaySdkHelper.installFile(requireContext(), it)
        }
        mViewModel.flagShowUpgradeDialog.observe(viewLifecycleOwner) {
            // Only a negative result from comparing the installed version with latestVersion opens
            // the upgrade dialog; zero or positive shows the already-latest warning.
            if (compareAppVersion(
                    CoreDeviceHelper.getVersionName(requireContext()),
                    it.latestVersion
                ) < 0
            ) {
                showUpgradeDialog(it)
            } else {
                showWarning(getString(R.string.your_application_is_latest))
            }
        }
        // Runs after the fixed listeners because these rows only get actions when the environment
        // flags allow them.
        setupHubConfigs()
    }

    private fun setupHubConfigs() {
        // When the environment turns fingerprint off, no support value is posted and the row gets
        // no click listener.
        if (EnvironmentHelper.isFingerSupport()) {
            val isFingerSupport = BiometricUtils.hasBiometricFeature(requireContext())
            // postValue hands the value to the main thread later, so observers see it after this
            // method returns.
            mViewModel.isFingerSupport.postValue(isFingerSupport)
            binding.sectionUtility.lnlFingerPrintSetup.setOnClickListener {
                navigateToFingerPrintSetup()
            }
        }
        // The new-version check can only be started from this row, and only when APK updates are
        // enabled.
        if (EnvironmentHelper.isUpdateAppByApk()) {
            binding.sectionUtility.lnlNewVersion.setOnClickListener {
                mViewModel.checkNewHubVersionApi(requireContext())
            }
        }
    }

    private fun navigateToFingerPrintSetup() {
        BiometricUtils.startFingerprintSetup(requireActivity())
    }

    private fun onSaveContact() {
        safeNavigate(
            findNavController(), R.id.action_navigation_setting_to_navigation_contact
        )
    }

    private fun launcherSettings() {
        val packageManager = requireActivity().packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // Android 13 (TIRAMISU) added the ResolveInfoFlags overload; older releases take the plain
        // int flag.
        val resolveInfos =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            )
            else packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // Open the first home launcher that can be started
        for (resolveInfo in resolveInfos) {
            // Each candidate gets a fresh explicit intent naming its activity. The loop stops at
            // the first startActivity that does not throw and logs each failure before trying the
            // next. If no home activity resolves, nothing happens.
            try {
                val intent2 =
                    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                intent2.setClassName(
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name
                )
                startActivity(intent2)
                break
            } catch (throwable: Throwable) {
                Timber.e(throwable, "CANT OPEN HOME PAGE")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here keeps it from holding
        // destroyed views.
        _binding = null
    }

    private fun onReportLogClicked() {
        safeNavigate(
            findNavController(), R.id.action_navigation_setting_to_report_problem
        )
    }

    private fun onPermissions() {
        safeNavigate(
            findNavController(), R.id.action_navigation_setting_to_permisions
        )
    }

    private fun onTutorial() {
        safeNavigate(
            findNavController(), R.id.action_navigate_to_tutorial, Bundle().apply {
                // The tutorial destination reads a TutorialArg under "destination_tag", built here
                // with null and the HOME key's code.
                putSerializable(
                    "destination_tag",
                    TutorialArg(null, TutorialKey.HOME.code)
                )
            })
    }

    private fun onLanguageClicked() {
        safeNavigate(
            findNavController(), R.id.action_navigation_setting_to_navigation_language_set
        )
    }

    /**
     * Builds a dialog that cannot be cancelled, so only its buttons close it.
     */
    private fun showUpgradeDialog(appVersionInfo: HubVersionInfo) {
        SimpleAlertDialog.warning(
            requireContext(), getString(R.string.new_version_upgrade_guide)
        ).setCancelable(false).setPositiveButton(
            getString(R.string.upgrade), R.drawable.ic_upgrade_24
        ) { dialog, _ ->
            dialog.dismiss()
            // The dialog is dismissed before the download starts, and the loading observer then
            // shows its own dialog.
            mViewModel.remoteDownloadAndInstall(requireContext(), appVersionInfo)
        }.apply {
            // The cancel button is added only when forkUpdate is false; when it is true, the
            // upgrade button is the only way out.
            if (appVersionInfo.forkUpdate!!.not()) {
                setNegativeButton(
                    getString(R.string.cancel), R.drawable.ic_close_24
                ) { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }.show()
    }
}
