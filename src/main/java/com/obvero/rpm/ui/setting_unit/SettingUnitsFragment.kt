/*
 * The four lists are built in onCreateView from the view model's supported units and current
 * selections, each tap forwarding the chosen Converter to the matching update call. onViewCreated
 * then observes the view model: userConfig moves the selection marks, isLoading shows or hides the
 * loading dialog, a successful save shows a toast and goes back, and errors are shown. Only after
 * those observers are registered does it ask the view model to refresh from the remote profile, so
 * the fetched config and its loading state reach the screen.
 */
package com.obvero.rpm.ui.setting_unit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.helper.units.Converter
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentSettingUnitsBinding
import com.obvero.rpm.ui.adapter.UnitAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty

/**
 * Units of measure: one list per kind (temperature, weight, height, distance). A tap changes the
 * held config; Save stores it in the user's profile and locally.
 */
@AndroidEntryPoint(BaseFragment::class)
class SettingUnitsFragment : Hilt_SettingUnitsFragment() {

    private var _binding: FragmentSettingUnitsBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val vm: SettingUnitsViewModel by viewModels()
    /**
     * Created per view in onCreateView and dismissed in onDestroyView.
     */
    private var loadingDialog: Dialog? = null

    private var temperatureAdapter: UnitAdapter? = null
    private var weightAdapter: UnitAdapter? = null
    private var heightAdapter: UnitAdapter? = null
    private var distanceAdapter: UnitAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingUnitsBinding.inflate(inflater, container, false)
        loadingDialog = CoreLoadingDialog(requireContext(), false, null)

        // The selected values are read once here; later changes reach the adapters only through
        // the userConfig observer.
        temperatureAdapter = setUpList(binding.rcvTemperature, vm.supportedTemperature, vm.selectedTemperature) {
            vm.updateTemperatureUnit(it)
        }
        weightAdapter = setUpList(binding.rcvWeight, vm.supportedWeightUnits, vm.selectedWeightUnit) {
            vm.updateWeightUnit(it)
        }
        heightAdapter = setUpList(binding.rcvHeight, vm.supportedHeightUnits, vm.selectedHeightUnit) {
            vm.updateHeightUnit(it)
        }
        distanceAdapter = setUpList(binding.rcvDistance, vm.supportedDistanceUnits, vm.selectedDistanceUnit) {
            vm.updateDistanceUnit(it)
        }

        binding.btnBack.setOnClickListener { findNavController().navigateUp() }
        binding.btnSave.setOnClickListener { vm.storeRemoteData() }

        // Under any other host activity the tutorial call is skipped.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(false, null)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A config fetched from the profile (or changed by a tap) moves each list's selection.
        vm.userConfig.observe(viewLifecycleOwner) {
            temperatureAdapter?.setSelected(it.temperatureUnit)
            weightAdapter?.setSelected(it.weightUnit)
            heightAdapter?.setSelected(it.heightUnit)
            distanceAdapter?.setSelected(it.distanceUnit)
        }
        vm.isLoading.observe(viewLifecycleOwner) {
            if (it) loadingDialog?.show()
            else CoreLoadingDialog.dismiss(loadingDialog)
        }
        // A false value changes nothing and leaves the user on the screen.
        vm.isSaveSuccess.observe(viewLifecycleOwner) {
            if (it) {
                Toasty.success(requireContext(), R.string.settings_unit_saved).show()
                findNavController().navigateUp()
            }
        }
        vm.error.observe(viewLifecycleOwner) {
            showError(it, R.string.unexpected_error_with_retry)
        }

        vm.refreshRemoteData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog in case loading was still under way when the view went away.
        CoreLoadingDialog.dismiss(loadingDialog)
        _binding = null
    }

    /**
     * Attaches a vertical list and an adapter holding units with selected marked; a null selected
     * is passed through as is. Returns the adapter so the userConfig observer can move its
     * selection later.
     */
    private fun setUpList(
        list: RecyclerView,
        units: List<Converter>,
        selected: String?,
        onSelect: (Converter) -> Unit
    ): UnitAdapter {
        list.layoutManager = LinearLayoutManager(requireContext())
        val adapter = UnitAdapter { onSelect(it) }
        adapter.setData(units, selected)
        list.adapter = adapter
        return adapter
    }
}
