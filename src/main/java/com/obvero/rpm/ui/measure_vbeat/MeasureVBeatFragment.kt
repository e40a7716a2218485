/*
 * Runs the VBeat ECG screen. The first device update configures the chart from the model's ECG
 * sample interval; after that, ecgPoints batches are pushed into the chart and valid heart rates
 * fill row 1. chartsConfigured ties that one-time setup to the view: it is cleared in
 * onDestroyView, so a recreated view configures its new chart again. Buttons, progress bar and
 * status line follow measureState and errorMessage.
 */
package com.obvero.rpm.ui.measure_vbeat

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.VSCapability
import com.obvero.core.helper.VitalSignValidator
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentMeasureEcgBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * VBeat ECG patch: live ECG chart and heart rate.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureVBeatFragment : Hilt_MeasureVBeatFragment<MeasureVBeatViewModel>() {

    private var _binding: FragmentMeasureEcgBinding? = null
    /**
     * Throws if touched while no view exists.
     */
    private val binding get() = _binding!!

    /**
     * Set on the first device update for this view so later updates keep the chart's scale and
     * zoom.
     */
    private var chartsConfigured = false

    companion object {
        /** Seconds of ECG across the chart. */
        private const val SECONDS_SHOWN = 3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMeasureEcgBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                // The progress bar finishing stops the measurement with a success status.
                viewModel.doStopWithStatus(true)
            }
        })
        binding.buttonGroups.setNextButtonName(if (viewModel.isFromDmpFeature) getString(R.string.next) else getString(R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                finishMeasure { activity?.finish() }
            }

            override fun start() {
                // Clears the heart-rate row before the Bluetooth check.
                resetResults()
                if (!viewModel.isBleReady()) {
                    showBleOffMessageWithCallback { startMeasure() }
                    return
                }
                startMeasure()
            }

            override fun stop() {
                stopWithDelay()
            }
        })
        viewModel.measureState.observe(viewLifecycleOwner) {
            binding.buttonGroups.updateState(it)
            binding.progress.updateState(it)
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            binding.tvDeviceStatus.updateErrorMessage(it)
        }
        // Each batch is appended as delivered; the view model never posts empty batches.
        viewModel.ecgPoints.observe(viewLifecycleOwner) { binding.cvChart.pushDataPoints(it) }
        viewModel.measureResults.observe(viewLifecycleOwner) {
            // Invalid or missing heart rates leave the row as it was.
            if (VitalSignValidator.isValidHeartRate(it.heartRate)) {
                binding.measureDataRcv.updateData(1, it.heartRate.toString())
            }
        }
    }

    private fun resetResults() {
        // Only the heart-rate row is reset; chart data is not cleared here.
        binding.measureDataRcv.setInitData(1)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        super.onDeviceUpdate(device)
        HardwareMapper[device.model]?.let { binding.deviceView.updateDevice(device, it) }
        // Device updates can arrive repeatedly; only the first one per view reconfigures the
        // chart.
        if (!chartsConfigured) {
            chartsConfigured = true
            // The ECG capability's ts is the interval between samples; 8 ms when not given.
            val ts = HardwareMapper[device.model]?.capabilities?.find { it.vitalSign == VSCapability.ECG.value }?.ts?.takeIf { it > 0 } ?: 8
            // Points across the chart equal samples per second times SECONDS_SHOWN. For example,
            // ts 8 gives 1000/8 = 125 per second, times 3, which is 375 points; ts 4 gives 750.
            // The Y range runs from -140 to 140.
            binding.cvChart.configChart(ECGLineChart.ChartOptions(1000f / ts * SECONDS_SHOWN, -140f, 140f, ts))
            binding.cvChart.setZoomLevel(PointF(140f, -140f), PointF(400f, -400f))
        }
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so the next view's first device update configures its
        // fresh chart.
        chartsConfigured = false
        super.onDestroyView()
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        // Depends on the binding, so it must only run while the view exists.
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }
}
