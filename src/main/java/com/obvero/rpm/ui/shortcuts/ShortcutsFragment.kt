/*
 * Shows a searchable list of shortcut features and opens the screen each one leads to. The view
 * model supplies the filtered list as LiveData, and the fragment binds it to a RecyclerView
 * adapter. The fragment also forwards search-bar text to the view model and reports whether the
 * device has biometric hardware. Tapping a row routes by FeatureItem to a new activity, a
 * navigation action or the system fingerprint setup.
 */
package com.obvero.rpm.ui.shortcuts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.helper.BiometricUtils
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.coreui.kforminput.SearchBarCallBack
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentShortcutsBinding
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.ui.home.FeatureItem
import com.obvero.rpm.ui.home.HomeFeatureAdapter
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty

@AndroidEntryPoint(Fragment::class)
class ShortcutsFragment : Hilt_ShortcutsFragment() {

    /**
     * Set only while the view exists and cleared in onDestroyView, so the destroyed view hierarchy
     * is not retained.
     */
    private var _binding: FragmentShortcutsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only during the view
     * lifecycle.
     */
    private val binding get() = _binding!!

    private var adapter: HomeFeatureAdapter? = null

    private val vm by viewModels<ShortcutsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShortcutsBinding.inflate(inflater, container, false)
        // Lets data-binding expressions in the layout observe LiveData scoped to the view rather
        // than the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        // Runs before onViewCreated, so the adapter exists before the first list arrives from the
        // observer.
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the view model's initial fingerprint flag with the device's biometric check,
        // which decides whether the FINGERPRINT row is listed.
        vm.supportFinger(
            BiometricUtils.hasBiometricFeature(
                requireContext()
            )
        )
        // Bound to viewLifecycleOwner so updates stop once the view, and with it the binding, is
        // gone.
        vm.currentFeatureItemsLive.observe(viewLifecycleOwner, ::updateFeatureToUI)
    }

    private fun initView() {
        adapter = HomeFeatureAdapter()
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvListFeature.layoutManager = layoutManager
        binding.rvListFeature.adapter = adapter
        binding.rvListFeature.setHasFixedSize(true)
        adapter?.setItemOnclick {
            navigateToFeature(it)
        }

        // Each search sends its text, possibly null, to the view model, which emits a filtered
        // list back into updateFeatureToUI.
        binding.kfiSearchBar.setSearchCallback(object : SearchBarCallBack {
            override fun doSearch(text: String?) {
                vm.filter(text)
            }
        })
    }

    /**
     * Replaces the adapter rows and shows the empty-state label only when no item remains, for
     * example when a search matches nothing.
     */
    fun updateFeatureToUI(featureItems: List<FeatureItem>) {
        adapter?.updateData(featureItems)
        if (featureItems.isEmpty()) {
            binding.tvEmpty.visibility = View.VISIBLE
        } else {
            binding.tvEmpty.visibility = View.GONE
        }
    }

    private fun navigateToFeature(featureItem: FeatureItem) {
        // Any item without a branch here shows an error toast instead of navigating.
        when (featureItem) {
            FeatureItem.AUTO_PILOT -> startActivity(Intent(requireContext(), AutoPilotActivity::class.java))
            FeatureItem.DMP -> startActivity(Intent(requireContext(), DmpActivity::class.java))
            FeatureItem.DEVICE_MANAGEMENT -> findNavController().safeNavigate(ShortcutsFragmentDirections.actionNavigationToDeviceManagement())
            FeatureItem.UPDATE_INFORMATION -> onUpdateUserInformationClick()
            FeatureItem.SCHEDULER -> findNavController().safeNavigate(R.id.action_navigation_to_scheduler)
            FeatureItem.SET_PASSWORD_BY_OPT -> onChangePassword()
            FeatureItem.UNITS_SETTINGS -> onMeasureUnitClicked()
            FeatureItem.REPORT_PROBLEMS -> onReportLogClicked()
            FeatureItem.PERMISSIONS -> onPermissions()
            FeatureItem.TUTORIAL -> onTutorial()
            FeatureItem.UTILITY_TOOL -> onUtilityToolClicked()
            FeatureItem.LANGUAGE -> onLanguageClicked()
            FeatureItem.CONTACT_INFO -> onSaveContact()
            FeatureItem.FINGERPRINT -> navigateToFingerPrintSetup()
            else -> Toasty.error(
                requireContext(),
                R.string.ThermoError_unexpectedError
            ).show()
        }
    }

    /**
     * Starts the system setup through the hosting activity, so the fragment must be attached.
     */
    private fun navigateToFingerPrintSetup() {
        BiometricUtils.startFingerprintSetup(requireActivity())
    }

    private fun onUpdateUserInformationClick() {
        findNavController().safeNavigate(
            ShortcutsFragmentDirections.actionNavigationToNavigationUpdateProfile()
        )
    }

    /**
     * Opens the change-password destination with isChangePassword set to true.
     */
    private fun onChangePassword() {
        findNavController().safeNavigate(
            ShortcutsFragmentDirections.actionNavigationToChangePassword()
                .setIsChangePassword(true)
        )
    }

    fun onMeasureUnitClicked() {
        findNavController().safeNavigate(ShortcutsFragmentDirections.navigationSettingUnits())
    }

    fun onReportLogClicked() {
        findNavController().safeNavigate(ShortcutsFragmentDirections.actionNavigationToReportProblem())
    }

    private fun onPermissions() {
        findNavController().safeNavigate(ShortcutsFragmentDirections.actionNavigationToPermissions())
    }

    private fun onTutorial() {
        // The tutorial destination receives a serialized TutorialArg under the destination_tag
        // key, with a null first field and the HOME key code.
        val bundle = Bundle()
        bundle.putSerializable("destination_tag", TutorialArg(null, TutorialKey.HOME.code))
        findNavController().safeNavigate(
            R.id.action_navigate_to_tutorial,
            bundle
        )
    }

    private fun onUtilityToolClicked() {
        // Passes the host activity the name of the fragment to show, a page address and a
        // localized title as extras.
        val intent = Intent(requireActivity(), FragmentFactoryActivity::class.java)
        intent.putExtra("fragment_name", "AssetWebViewFragment")
        intent.putExtra("asset_url", "https://d2.rpm-vendor.example/password-generator")
        intent.putExtra("activity_title", getString(R.string.password_generator))
        startActivity(intent)
    }

    private fun onLanguageClicked() {
        findNavController().safeNavigate(
            ShortcutsFragmentDirections.actionNavigationToLanguageSet()
        )
    }

    private fun onSaveContact() {
        findNavController().safeNavigate(
            ShortcutsFragmentDirections.actionNavigationToContact()
        )
    }
}
