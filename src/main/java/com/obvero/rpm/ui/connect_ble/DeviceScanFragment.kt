/*
 * Scan-all screen: an unrestricted scan starts as soon as the view exists and lists each
 * unregistered device as it is found. Tapping a row stops the scan and hands that row's scan
 * record to the activity-wide view model for pairing and registration. AddDeviceHelper turns a
 * successful registration into navigation. Scan and registration failures update the status and
 * progress views and show a warning.
 */
package com.obvero.rpm.ui.connect_ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.connect_ble.adapter.ListDeviceAdapter
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * "Scan all": lists the supported devices found nearby that are not registered yet; tapping one
 * pairs and registers it.
 */
@AndroidEntryPoint(BaseFragment::class)
class DeviceScanFragment : Hilt_DeviceScanFragment() {
    private val vm: DeviceScanViewModel by viewModels()
    private val shareViewModel: AddDeviceShareViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_device_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.layout_scan_all)
        val progress = view.findViewById<ProgressBar>(R.id.pbScanning)
        val status = view.findViewById<TextView>(R.id.tvScanStatus)
        val adapter = ListDeviceAdapter { item ->
            val scan = item.scanDevice ?: return@ListDeviceAdapter
            // The scan stops before registering so the list does not keep changing while the
            // device is set up.
            vm.stopScan()
            progress.visibility = View.VISIBLE
            status.setText(R.string.on_setting_up)
            shareViewModel.registerDevice(requireContext(), scan)
        }
        view.findViewById<RecyclerView>(R.id.rvScanDevices).adapter = adapter

        vm.foundDevices.observe(viewLifecycleOwner) { found ->
            adapter.setData(found.map { DeviceTypeModel(it.model, it) })
        }
        vm.scanning.observe(viewLifecycleOwner) {
            progress.visibility = if (it) View.VISIBLE else View.GONE
        }
        vm.error.observe(viewLifecycleOwner) {
            // The status keeps the error text, while the registration failure below clears the
            // status instead.
            status.setText(R.string.scan_bluetooth_devices_error)
            showWarning(it, R.string.scan_bluetooth_devices_error)
        }
        AddDeviceHelper.observeRegistration(this, shareViewModel)
        shareViewModel.error.observe(viewLifecycleOwner) {
            progress.visibility = View.GONE
            status.text = ""
            showWarning(it, R.string.register_device_failed)
        }
        // This runs again whenever the view is recreated; onDestroyView stopped the previous scan,
        // so this one starts with an empty list.
        vm.startScan(requireContext())
    }

    override fun onDestroyView() {
        vm.stopScan()
        super.onDestroyView()
    }
}
