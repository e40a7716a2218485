/*
 * Step 3 screen ties a scan owned by this screen to the registration state shared across the
 * add-device steps. The model chosen earlier, read from the shared view model, fills the header,
 * feeds the tutorial dialog and limits the scan to that model. The first device the scan reports
 * stops the scan and goes to the shared view model for pairing and registration. AddDeviceHelper
 * handles a successful registration, while scan and registration errors reset the progress, button
 * and status views and show a warning.
 */
package com.obvero.rpm.ui.connect_ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Step 3 of adding a device: how to get the chosen model ready, then "Pair" looks for that model
 * nearby and registers the first one found.
 */
@AndroidEntryPoint(BaseFragment::class)
class AddDeviceStep3GuideLineFragment : Hilt_AddDeviceStep3GuideLineFragment() {
    /**
     * Activity-scoped, so the model stored by the previous step is readable here.
     */
    private val shareViewModel: AddDeviceShareViewModel by activityViewModels()
    /**
     * Fragment-scoped: the scan belongs to this screen only.
     */
    private val scanViewModel: DeviceScanViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_device_guide_line, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no model was chosen this is null, and startScan then lists every unregistered model
        // instead of one.
        val model = shareViewModel.deviceModel.value
        val progress = view.findViewById<ProgressBar>(R.id.pbScanning)
        val status = view.findViewById<TextView>(R.id.tvScanStatus)
        val btnPair = view.findViewById<Button>(R.id.btnPair)
        HardwareMapper.get(model)?.let { hardware ->
            requireActivity().title = hardware.commonName
            view.findViewById<ImageView>(R.id.imvDeviceIcon).setImageResource(hardware.image)
            view.findViewById<TextView>(R.id.tvDeviceName).text = hardware.commonName
        }
        view.findViewById<Button>(R.id.btnTutorial).setOnClickListener {
            GuideLineDialogFragment.newInstance(model).show(childFragmentManager, "guide_line")
        }
        btnPair.setOnClickListener {
            status.setText(R.string.scanning_for_your_devices)
            scanViewModel.startScan(requireContext(), model)
        }

        scanViewModel.scanning.observe(viewLifecycleOwner) {
            progress.visibility = if (it) View.VISIBLE else View.GONE
            // Pair stays disabled while a scan runs, so a second tap cannot start another scan.
            btnPair.isEnabled = !it
        }
        scanViewModel.foundDevices.observe(viewLifecycleOwner) { found ->
            val first = found.firstOrNull() ?: return@observe
            scanViewModel.stopScan()
            progress.visibility = View.VISIBLE
            btnPair.isEnabled = false
            status.setText(R.string.on_setting_up)
            shareViewModel.registerDevice(requireContext(), first)
        }
        scanViewModel.error.observe(viewLifecycleOwner) {
            // Cleared before the warning so the screen no longer claims to be scanning.
            status.text = ""
            showWarning(it, R.string.scan_bluetooth_devices_error)
        }
        // Success is handled by AddDeviceHelper, which leaves this screen; only failures are
        // handled below.
        AddDeviceHelper.observeRegistration(this, shareViewModel)
        shareViewModel.error.observe(viewLifecycleOwner) {
            progress.visibility = View.GONE
            // Pair is re-enabled so the user can scan again after a failed registration.
            btnPair.isEnabled = true
            status.text = ""
            showWarning(it, R.string.register_device_failed)
        }
    }

    /**
     * The view model outlives the view while the fragment sits on the back stack, so the scan is
     * stopped here.
     */
    override fun onDestroyView() {
        scanViewModel.stopScan()
        super.onDestroyView()
    }
}
