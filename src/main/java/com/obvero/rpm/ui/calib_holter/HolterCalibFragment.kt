/*
 * Runs the first half of a holter calibration. The first device report sets up the device view and
 * the pleth chart, then asks HolterCalibViewModel for the calibration config. A successful config
 * sets the recording length and the number of BP readings and starts measuring; a failed one
 * offers retry or exit. Live pleth, heart rate and SpO2 reach the views through the view model's
 * LiveData. When the progress bar finishes, the recording is saved and handed to a new activity,
 * and this one closes.
 */
package com.obvero.rpm.ui.calib_holter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.core.data.api.response.CalibSpo2ConfigName
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.VSCapability
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.VitalSignValidator
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentCalibrationHolterBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Holter calibration, step 1: records the holter's pleth for the window the calibration config
 * gives, then opens the BP-input step (CalibrationSPO2Fragment) with the recording.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class HolterCalibFragment : Hilt_HolterCalibFragment<HolterCalibViewModel>() {

    private var _binding: FragmentCalibrationHolterBinding? = null
    private val binding get() = _binding!!
    private var healthDevice: HealthDevice? = null
    private var loadingDialog: Dialog? = null
    /**
     * Number of cuff readings the next step asks for; it stays 1 unless the config has a
     * blood-pressure entry.
     */
    private var bpMin = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().title = getString(R.string.device_calibration)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCalibrationHolterBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        binding.measureDataRcv.setInitData(1, 3)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progress.setEventListener(object : ProgressListener {
            // Reached when the configured pleth window runs out. The measurement is stopped as a
            // success before the recording is handed on.
            override fun onFinish() {
                viewModel.doStopWithStatus(true)
                navigationToInputBP()
            }
        })
        viewModel.measureState.observe(viewLifecycleOwner) {
            // The indicator shows step 2 only while measuring; every other state, START included,
            // shows step 1.
            binding.indicator.setStep(if (it == MeasuringState.MEASURING) 2 else 1)
            binding.progress.updateState(it)
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { binding.tvDeviceStatus.updateErrorMessage(it) }
        viewModel.ppgPoints.observe(viewLifecycleOwner) { binding.cvPpg.pushDataPoints(it) }
        viewModel.measureResults.observe(viewLifecycleOwner) {
            // Values the validator rejects are skipped, so the last valid reading stays on screen.
            if (VitalSignValidator.isValidHeartRate(it.heartRate)) binding.measureDataRcv.updateData(1, it.heartRate.toString())
            if (VitalSignValidator.isValidOxygenSaturation(it.bloodOxygen)) binding.measureDataRcv.updateData(3, it.bloodOxygen.toString())
        }
        // Any earlier dialog is closed first, so repeated loading events never stack dialogs.
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            CoreLoadingDialog.dismiss(loadingDialog)
            loadingDialog = if (loading) CoreLoadingDialog.load(requireContext()) else null
        }
        viewModel.calibrationConfig.observe(viewLifecycleOwner) {
            if (it.status) {
                // Each entry is matched by name. The measurement is started here only for a PLETH
                // entry, whose minimum length becomes the progress time limit.
                it.config?.calibration_info?.forEach { info ->
                    if (info.name == CalibSpo2ConfigName.BLOOD_PRESSURE.value) bpMin = info.min_len
                    if (info.name == CalibSpo2ConfigName.PLETH.value) {
                        binding.progress.configLimitTime(info.min_len)
                        startMeasure()
                    }
                }
            } else {
                // For a failed request the view model always fills in the throwable, so this
                // assertion holds for the statuses it posts.
                val error = ErrorHandler.parseServerError(it.throwable!!)
                showRetryDialog(ErrorHandler.getMessage(requireActivity(), error, R.string.unexpected_error))
            }
        }
    }

    override fun onDeviceReady(device: HealthDevice) {
        onReceiveDeviceDetail(device)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        // The config is fetched once, for the first device report.
        if (healthDevice != null) return
        healthDevice = device
        val hardware = HardwareMapper[device.model]
        hardware?.let { _binding?.deviceView?.updateDevice(device, it) }
        // Same rule as the view model's devicePlethTs: a missing or non-positive interval falls
        // back to 8 ms.
        val plethTs = hardware?.capabilities?.find { it.vitalSign == VSCapability.PLETH.value }?.ts?.takeIf { it > 0 } ?: 8
        _binding?.cvPpg?.configChart(ECGLineChart.ChartOptions(400f, 0f, 0f, plethTs))
        // The model must be non-null here; it stays reachable through healthDevice for the retry
        // button.
        viewModel.callApiConfig(device.model!!)
    }

    private fun showRetryDialog(message: String) {
        SimpleAlertDialog.error(requireActivity(), message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.retry)) { d, _ ->
                d.dismiss()
                healthDevice?.model?.let { viewModel.callApiConfig(it) }
            }.setNegativeButton(getString(R.string.cancel)) { d, _ ->
                d.dismiss()
                requireActivity().finish()
            }.build().show()
    }

    private fun navigationToInputBP() {
        // With no device report there is nothing to hand on, so a finished progress does nothing
        // more.
        val device = healthDevice ?: return
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java).apply {
            putExtra(FragmentFactoryActivity.FRAGMENT_NAME, "CalibrationSPO2Fragment")
            putExtra("measure_type", 8)
            putExtra("hwid", device.hwid)
            // saveData writes the pleth file synchronously on the main thread and can throw
            // IOException.
            putExtra("asset_url", viewModel.saveData())
            putExtra("start_measure_time", viewModel.startMeasureTime)
            putExtra("BP_MIN", bpMin)
        }
        requireActivity().startActivity(intent)
        // Finishing means that pressing back in the input step does not return to this recording
        // screen.
        requireActivity().finish()
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the binding is cleared, so it does not outlive the view.
        CoreLoadingDialog.dismiss(loadingDialog)
        loadingDialog = null
        super.onDestroyView()
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvInternetStatus.onConnectionUpdate(connected)
    }
}
