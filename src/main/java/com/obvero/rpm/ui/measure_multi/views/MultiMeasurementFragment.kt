/*
 * Shows one measurement widget per health device, keyed by hardware id, and runs a Bluetooth
 * auto-connect scanner around the fragment and view lifecycle. View model LiveData drives the
 * screen. The measuring list creates or rebinds widgets, each scanned device is connected and
 * starts measuring, and the Bluetooth state chooses between scanning, asking to enable Bluetooth
 * and checking permissions. The activity-result launchers lead back into the permission check, or
 * reload the device list after the profile screen closes. The measuring service is entered in
 * onCreateView and quit in onDestroyView, and scanning stops in onPause and restarts in onResume
 * only while Bluetooth is READY.
 */
package com.obvero.rpm.ui.measure_multi.views

import com.obvero.rpm.ui.base.BaseFragment
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentMultiMeasurementBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.services.KumoService
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.measure_multi.viewmodels.MultiMeasurementViewModel
import com.obvero.rpm.ui.measure_multi.viewmodels.UserPrepareDataState
import com.polidea.rxandroidble3.RxBleClient.State
import com.polidea.rxandroidble3.RxBleClient.State.BLUETOOTH_NOT_AVAILABLE
import com.polidea.rxandroidble3.RxBleClient.State.BLUETOOTH_NOT_ENABLED
import com.polidea.rxandroidble3.RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED
import com.polidea.rxandroidble3.RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED
import com.polidea.rxandroidble3.RxBleClient.State.READY
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class MultiMeasurementFragment : Hilt_MultiMeasurementFragment() {
    private var _binding: FragmentMultiMeasurementBinding? = null
    /**
     * Throws IllegalStateException outside the onCreateView to onDestroyView window, so the
     * launcher callbacks below assume a live view when they run.
     */
    private val binding get() = checkNotNull(_binding)
    private val vm: MultiMeasurementViewModel by viewModels()
    /**
     * Holds at most one widget per device hwid; it is emptied together with the layout's child
     * views in onDestroyView.
     */
    private val deviceViewCached = HashMap<String, MeasureDeviceWidget>()
    /**
     * Lets onResume restart scanning only after a real pause; on the first resume the
     * bluetoothState observer starts the scan instead.
     */
    private var scannerStoppedOnPause = false

    private val requestEnableBle =
        registerForActivityResult(
            StartActivityForResult()
        ) {
            // A declined request shows the retry row, whose tvTurnOn button launches this request
            // again; an accepted one moves on to the permission check.
            if (it.resultCode != Activity.RESULT_OK)
                binding.lnlRetry.visibility = View.VISIBLE
            else
                verifyScanPermissions()
        }

    private val requestPermissionLauncher =
        registerForActivityResult(
            RequestMultiplePermissions()
        ) {
            // Ignores the per-permission result map and re-checks the actual grant state; when
            // granted, verifyScanPermissions still checks GPS again.
            if (BluUtils.isBlePermissionGranted(requireContext()))
                verifyScanPermissions()
            else {
                binding.tvAlertMessage.visibility = View.VISIBLE
                binding.tvAlertMessage.setText(R.string.bluetooth_permission_required_desc)
            }
        }

    private var requestUserHeightData =
        registerForActivityResult(
            StartActivityForResult()
        ) {
            // Reloads the device list whatever the result code, so a cancelled profile screen also
            // triggers a reload.
            vm.initDeviceList()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMultiMeasurementBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        requireActivity().title = getString(R.string.multimeasurement)
        // OR keeps the existing paint flags and only adds the underline bit.
        binding.btnAddDevice.paintFlags =
            binding.btnAddDevice.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Paired with quitMeasure in onDestroyView, so each recreated view enters the measuring
        // service again.
        KumoService.enterMeasure(context = requireContext())
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        vm.error.observe(viewLifecycleOwner) {
            showError(it, R.string.unexpected_error_with_retry)
        }
        vm.loading.observe(viewLifecycleOwner) {
            binding.loadingBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Each item is bound to its cached widget or given a new one; widgets leave the layout
        // only when the view is destroyed.
        vm.measuringList.observe(viewLifecycleOwner) { devices ->
            binding.lnlNoDeviceFound.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
            binding.scrollDatas.visibility = if (devices.isEmpty()) View.GONE else View.VISIBLE
            devices.forEach {
                refreshDeviceData(it)
            }
        }
        vm.autopilotDevice.observe(viewLifecycleOwner) {
            handleScanDeviceReceived(it)
        }
        vm.requestUserPrepareLive.observe(viewLifecycleOwner) {
            if (it == UserPrepareDataState.REQUEST_USER_HEIGHT) showRequireUserHeightDialog()
        }
        binding.apply {
            btnAddDevice.setOnClickListener {
                // The button is disabled only for the synchronous navigate call and is re-enabled
                // straight after it.
                it.isEnabled = false
                val bundle =
                    bundleOf(Pair("should_move_add_device", true))
                findNavController().safeNavigate(R.id.action_global_navigate_to_add_device, bundle)
                it.isEnabled = true
            }
            tvTurnOn.setOnClickListener {
                it.isEnabled = false
                binding.lnlRetry.visibility = View.GONE
                BluUtils.requestEnableBle(requestEnableBle)
                it.isEnabled = true
            }
        }
        // The Bluetooth observer is attached after the list load; LiveData sends it the current
        // state once the view lifecycle starts, and that state triggers the first scan.
        vm.initDeviceList()
        vm.bluetoothState.observe(viewLifecycleOwner) { onBluetoothStageUpdate(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        vm.measuringList.removeObservers(viewLifecycleOwner)
        vm.autopilotDevice.removeObservers(viewLifecycleOwner)
        vm.requestUserPrepareLive.removeObservers(viewLifecycleOwner)
        // Widgets are cleared before the cache and layout are emptied, so the next onCreateView
        // starts with an empty cache instead of rebinding widgets attached to the destroyed
        // layout.
        deviceViewCached.forEach {
            it.value.clearData()
        }
        deviceViewCached.clear()
        binding.llDatas.removeAllViews()
        _binding = null
        KumoService.quitMeasure(requireContext())
    }

    private fun refreshDeviceData(measuringData: DeviceMeasuringItem) {
        // A cache hit rebinds the existing widget; a miss builds and caches a new one through
        // addNewView.
        deviceViewCached[measuringData.device.hwid]?.bindData(measuringData) ?: addNewView(measuringData)
    }

    private fun addNewView(measuringData: DeviceMeasuringItem) {
        val vm = vm.getVMofHealthDevice(requireContext(), measuringData.device)
        val dWidget =
            MeasureDeviceWidget(
                requireActivity(),
                measuringData,
                vm,
                viewLifecycleOwner,
                localizedUnit,
                (
                    object : DeviceWidgetAction {
                        override fun openTutorialPage(device: HealthDevice) {
                            val tutorialArg =
                                TutorialArg(
                                    code = device.model,
                                    key = TutorialKey.DEVICE_DETAIL.code + device.model + TutorialKey.DEVICE_MEASURE.code,
                                )
                            (requireActivity() as BaseActivity).navigateToTutorial(
                                tutorialArg,
                            )
                        }

                        override fun disconnectToScanAgain(item: DeviceMeasuringItem) {
                            val updateItem = this@MultiMeasurementFragment.vm.disconnect(item = item)
                            // A null result leaves the widget as it is.
                            if (updateItem != null) refreshDeviceData(updateItem)
                        }
                    }
                ),
            )
        binding.llDatas.addView(dWidget)
        // The cache entry is made only after the widget is in the layout, so a later
        // refreshDeviceData or startMeasure for this hwid finds an attached view.
        deviceViewCached[measuringData.device.hwid] = dWidget
    }

    override fun onPause() {
        super.onPause()
        vm.stopAutopilotScanner()
        scannerStoppedOnPause = true
    }

    override fun onResume() {
        super.onResume()
        // Example: a pause while READY, then a resume while still READY, restarts scanning; if the
        // state changed to BLUETOOTH_NOT_ENABLED in between, nothing starts, and the flag is
        // cleared either way.
        if (scannerStoppedOnPause && vm.bluetoothState.value == READY) startAutopilotScanner()
        scannerStoppedOnPause = false
    }

    private fun onBluetoothStageUpdate(stage: State) {
        Timber.i("bluetooth state: $stage")
        when (stage) {
            BLUETOOTH_NOT_AVAILABLE -> {
                showError(getString(R.string.bluetooth_is_not_available_guide))
            }
            // Both location states go through the same GPS and permission check.
            LOCATION_PERMISSION_NOT_GRANTED, LOCATION_SERVICES_NOT_ENABLED -> {
                verifyScanPermissions()
            }
            BLUETOOTH_NOT_ENABLED -> {
                // Scanning stops before the retry row and the enable prompt appear, so no scan
                // runs while Bluetooth is off.
                vm.stopAutopilotScanner()
                binding.lnlRetry.visibility = View.VISIBLE
                BluUtils.requestEnableBle(requestEnableBle)
            }
            READY -> {
                binding.lnlRetry.visibility = View.GONE
                startAutopilotScanner()
            }
            else -> {}
        }
    }

    private fun verifyScanPermissions() {
        // GPS is checked first, and only when location permission applies; on failure the method
        // returns without requesting permissions, and the guide text stays visible.
        if (CoreDeviceHelper.shouldRequestLocationPermission && !CoreDeviceHelper.isGPSEnabled(requireContext())
        ) {
            binding.tvAlertMessage.visibility = View.VISIBLE
            binding.tvAlertMessage.setText(R.string.gps_disabled_guide)
            return
        }

        // Check permissions
        if (!BluUtils.isBlePermissionGranted(requireContext())) {
            // Does nothing when permissions are already granted and never starts scanning itself;
            // scanning starts only from the READY state or onResume.
            requestPermissionLauncher.launch(BluUtils.getBluetoothPermissions().toTypedArray())
        }
    }

    private fun startAutopilotScanner() {
        // onResume and a Bluetooth state re-posted on start can both call this; the running scan
        // is replaced rather than doubled.
        vm.stopAutopilotScanner()
        vm.startAutoPilotScanner(requireContext())
    }

    private fun handleScanDeviceReceived(healthDevice: HealthDevice) {
        // A null result skips everything; otherwise the refresh runs first so the widget is in the
        // cache before startMeasure looks it up.
        vm.connectedDevice(healthDevice)?.let {
            refreshDeviceData(it)
            deviceViewCached[healthDevice.hwid]?.startMeasure()
        }
    }

    private fun showRequireUserHeightDialog() {
        // Not cancelable, so the user must choose either dismiss or update.
        SimpleAlertDialog.warning(
            requireContext(),
            getString(
                R.string.user_height_required_desc,
            ),
        ).setCancelable(false).setNegativeButton(
            getString(
                R.string.dismiss,
            ),
        ) { dialog, _ ->
            dialog.dismiss()
        }.setPositiveButton(getString(R.string.update_information)) { dialog, _ ->
            dialog.dismiss()
            val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
            // FragmentFactoryActivity picks the fragment from the "fragment_name" extra; when it
            // returns, requestUserHeightData reloads the device list.
            intent.putExtra("fragment_name", "UpdateProfileFragment")
            requestUserHeightData.launch(intent)
        }.show()
    }
}
