/*
 * Lets the user name a BYOD device and pick the vital-sign ranges it reports, then registers it
 * through AddBYODDeviceViewModel. onCreate decodes two DeviceTemplateRecord JSON arguments and
 * seeds the view model. onCreateView builds the checkbox adapter and the buttons. onViewCreated
 * fills in a default name and observes the selected-range list, the success flag and errors. Save
 * is disabled on tap and is re-enabled after a validation failure or a reported error, so it
 * cannot start a second registration while one is pending.
 */
package com.obvero.rpm.ui.byod_device.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord
import com.obvero.core.data.model.CapabilitiesEntity
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentAddByodDeviceBinding
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.byod_device.adapter.AddMoreCallback
import com.obvero.rpm.ui.byod_device.adapter.CheckBoxAdapter
import com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel
import com.google.gson.Gson
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class AddBYODDeviceFragment : Hilt_AddBYODDeviceFragment() {
    /**
     * _binding exists only between onCreateView and onDestroyView, and binding throws if it is
     * read outside that window.
     */
    private var _binding: FragmentAddByodDeviceBinding? = null
    private val binding get() = _binding!!
    private val viewModel by viewModels<AddBYODDeviceViewModel>()

    /**
     * The adapter is created in onCreateView, and the checkBoxVsAddedLiveData observer in
     * onViewCreated relies on it already being set.
     */
    lateinit var adapter: CheckBoxAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if there is no bundle, and Gson returns null for a null string,
        // so a missing key reaches initBYODDevice as null.
        val byodDeviceJson = requireArguments().getString(BYOD_DEVICE_DATA)
        val byodManualDeviceJson = requireArguments().getString(BYOD_MANUAL_DEVICE_DATA)
        val byodDevice = Gson().fromJson(byodDeviceJson, DeviceTemplateRecord::class.java)
        val manualDevice = Gson().fromJson(byodManualDeviceJson, DeviceTemplateRecord::class.java)
        viewModel.initBYODDevice(byodDevice, manualDevice)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddByodDeviceBinding.inflate(LayoutInflater.from(requireContext()))
        requireActivity().title = requireContext().getString(R.string.custom_vital_signs)
        // Add more offers only the ranges from remainVsCanSupports. The picked range goes to
        // the view model, and the updated list reaches the adapter through
        // checkBoxVsAddedLiveData.
        adapter = CheckBoxAdapter(object : AddMoreCallback {
            override fun addMore() {
                val selectVitalSignDialog = SelectVitalSignDialog.newInstance(
                    viewModel.remainVsCanSupports,
                    object : SelectedVitalSign {
                        override fun onSelected(vitalSignRange: VitalSignRange) {
                            viewModel.doAddMoreVitalSignList(listOf(vitalSignRange))
                        }
                    }
                )
                selectVitalSignDialog.show(parentFragmentManager, "dialog")
            }
        })
        binding.btnClose.setOnClickListener {
            Navigation.findNavController(binding.root).popBackStack()
        }
        binding.btnSave.setOnClickListener {
            // The button is disabled before validation so repeated taps cannot register twice, and
            // each early return in doRegisterDevice turns it back on.
            it.isEnabled = false
            doRegisterDevice()
        }
        binding.byodDeviceRyc.adapter = adapter
        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    private fun doRegisterDevice() {
        if (binding.inputDeviceName.text.toString().isBlank()) {
            SimpleAlertDialog.error(
                requireContext(),
                requireContext().getString(R.string.invalid_device_name)
            ).show()
            binding.btnSave.isEnabled = true
            return
        }
        // What gets saved comes from the view model's realVsRangeAdded, and an empty result blocks
        // saving with an error dialog.
        val vsRangeAdded = viewModel.realVsRangeAdded
        if (vsRangeAdded.isEmpty()) {
            SimpleAlertDialog.error(
                requireContext(),
                requireContext().getString(R.string.invalid_add_byod_device)
            ).show()
            binding.btnSave.isEnabled = true
            return
        }
        val deviceName = binding.inputDeviceName.text.toString()
        // fromTemplate can return several capabilities for one range, so the results are flattened
        // into a single list.
        val capabilities = vsRangeAdded.flatMap {
            CapabilitiesEntity.fromTemplate(it)
        }
        val device = HealthDeviceHelper.buildBYODDevice(
            deviceName,
            userAuth.userId(),
            capabilities
        )
        // Save stays disabled from here on: the error observer re-enables it, and on success the
        // screen is popped instead.
        viewModel.registerDevice(device)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        viewModel.checkBoxVsAddedLiveData.removeObservers(this)
        viewModel.addDeviceSuccess.removeObservers(this)
        viewModel.error.removeObservers(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val defaultName = getString(viewModel.defaultDeviceNameSrc)
        // byod_name is a format string, and its placeholder is filled with the default name from
        // the view model's resource id.
        binding.inputDeviceName.setText(String.format(getString(R.string.byod_name),defaultName))
        viewModel.checkBoxVsAddedLiveData.observe(viewLifecycleOwner) {
            // A copy is submitted because ListAdapter ignores a submit of the same list instance
            // it already holds, which would hide in-place additions.
            adapter.submitList(it.toMutableList())
        }
        viewModel.addDeviceSuccess.observe(viewLifecycleOwner) {
            if (it) {
                // With inclusive set to false, navigation_device_management stays on the back
                // stack and only the screens above it are popped.
                findNavController().popBackStack(R.id.navigation_device_management, false)
            }
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            binding.btnSave.isEnabled = true
            showWarning(error, R.string.register_device_failed)
        }
    }

    companion object {
        const val BYOD_DEVICE_DATA = "BYOD_DEVICE_DATA"
        const val BYOD_MANUAL_DEVICE_DATA = "BYOD_MANUAL_DEVICE_DATA"
        const val CODE = "AddBYODDeviceFragment"
    }

}
