/*
 * Step 2 lists the models of the device type chosen on step 1, read from the activity-wide view
 * model. Tapping a model stores it in that same view model and moves to step 3, which reads it
 * back from there. The list comes from AddDeviceHelper.getDevicesByType, so it holds only models
 * known to HardwareMapper, sorted by model code.
 */
package com.obvero.rpm.ui.connect_ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.connect_ble.adapter.ListDeviceAdapter
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Step 2 of adding a device: the models of the chosen type. Picking one opens its pairing guide.
 */
@AndroidEntryPoint(BaseFragment::class)
class SelectDeviceModelFragment : Hilt_SelectDeviceModelFragment() {
    private val shareViewModel: AddDeviceShareViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_device_model, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = shareViewModel.deviceType.value
        // The title is the type's description string, looked up with the VA-product flag from
        // EnvironmentHelper.
        requireActivity().title = getString(HardwareMapper.getTypeDescription(type, EnvironmentHelper.isVaProduct()))
        val adapter = ListDeviceAdapter { model ->
            shareViewModel.setDeviceModel(model.model)
            findNavController().navigate(R.id.navigation_connect_device_step3)
        }
        view.findViewById<RecyclerView>(R.id.rvDeviceModels).adapter = adapter
        // With no type chosen the list is empty rather than showing every model.
        adapter.setData(type?.let { AddDeviceHelper.getDevicesByType(it) } ?: emptyList())
    }
}
