/*
 * Shows the supported appearance modes as a selectable list and applies the chosen night mode only
 * after the view model reports that the choice was saved. onCreateView builds the binding, loading
 * dialog and list, and onViewCreated connects the view model's loading, success and error events
 * to the dialog, AppCompatDelegate and the error display. A tap marks the item as selected right
 * away and passes its code to the view model to persist. The binding is only usable between
 * onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.setting_appearance

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.helper.units.Converter
import com.obvero.core.helper.units.LocalizedUnitHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentSettingAppearanceModeBinding
import com.obvero.rpm.ui.adapter.UnitAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SettingAppearanceFragment : Hilt_SettingAppearanceFragment() {

    private var _binding: FragmentSettingAppearanceModeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    val vm: SettingAppearanceViewModel by viewModels()
    private var distanceAdapter: UnitAdapter? = null
    private var loadingDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingAppearanceModeBinding.inflate(inflater, container, false)

        // One dialog per created view, shared by the show and dismiss calls below.
        loadingDialog = CoreLoadingDialog(requireContext(), false, null)

        setUpList()

        binding.btnBack.setOnClickListener {
            it.isEnabled = false
            findNavController().navigateUp()
            it.isEnabled = true
        }

        // Only a BaseActivity host gets this call; any other host skips it.
        if (requireActivity() is BaseActivity) { (requireActivity() as BaseActivity).showTutorial(false, null) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm.isLoading.observe(viewLifecycleOwner) {
            if (it) CoreLoadingDialog.show(loadingDialog)
            else CoreLoadingDialog.dismiss(loadingDialog)
        }

        vm.isSaveSuccess.observe(viewLifecycleOwner) {
            // Runs on every emission whatever its Boolean value, reading the mode back from the
            // view model instead of from the event; any exception here is swallowed, so a failure
            // to apply shows nothing.
            try {
                // Changes are applied at this point, not before
                AppCompatDelegate.setDefaultNightMode(vm.currentAppearanceMode())
                CoreLoadingDialog.dismiss(loadingDialog)
            } catch (_: Exception) {}
        }

        vm.error.observe(viewLifecycleOwner) {
            // Uses the generic retry message whatever the throwable is.
            showError(it, R.string.unexpected_error_with_retry)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Dismissing here keeps the dialog from outliving the view that owns it.
        CoreLoadingDialog.dismiss(loadingDialog)
    }

    private fun setUpList() {
        val layoutManager = LinearLayoutManager(requireContext())
        // Tells RecyclerView that item changes never resize it, so it can skip a full relayout.
        binding.rcvAppearanceOptions.setHasFixedSize(true)
        binding.rcvAppearanceOptions.layoutManager = layoutManager
        binding.rcvAppearanceOptions.itemAnimator = DefaultItemAnimator()
        binding.rcvAppearanceOptions.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // The list highlight moves before the save finishes, so it stays on the new item even if
        // the save later fails and an error is shown.
        distanceAdapter = UnitAdapter { item ->
            distanceAdapter?.setSelected(item.code)
            vm.updateAppearanceMode(item.code)
        }.apply {
            // The initial selection comes from the stored appearance code.
            setData(loadSupportedMode(), vm.currentAppearanceCode())
        }

        binding.rcvAppearanceOptions.adapter = distanceAdapter
    }

    private fun loadSupportedMode(): List<Converter> = LocalizedUnitHelper.getSupportedAppearanceModes()
}
