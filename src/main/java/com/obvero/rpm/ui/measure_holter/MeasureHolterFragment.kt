/*
 * Runs a holter live-monitor screen with two charts. Observers push ECG points to cvEcg and pleth
 * points to cvPpg, and they put each record's valid heart rate into slot 1 and its valid SpO2 into
 * slot 3. The buttons start and stop the measurement through base-fragment calls. Both charts are
 * configured once per view, on the first device update, with the fixed DEVICE_TS. chartsConfigured
 * is cleared in onDestroyView so that a rebuilt view is configured again.
 */
package com.obvero.rpm.ui.measure_holter

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.VitalSignValidator
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentMeasureHolterBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * CheckMe holter live monitor: ECG and pleth charts, heart rate and SpO2.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureHolterFragment : Hilt_MeasureHolterFragment<MeasureHolterViewModel>() {

    private var _binding: FragmentMeasureHolterBinding? = null
    /**
     * Throws if it is read outside the span between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * True once the current view's two charts have been configured.
     */
    private var chartsConfigured = false

    companion object {
        /** Milliseconds between the holter's samples. */
        const val DEVICE_TS = 8
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMeasureHolterBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                // When the progress widget reports that it has finished, the measurement is
                // stopped with status true.
                viewModel.doStopWithStatus(true)
            }
        })
        binding.buttonGroups.setNextButtonName(if (viewModel.isFromDmpFeature) getString(R.string.next) else getString(R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                finishMeasure { activity?.finish() }
            }

            override fun start() {
                // Both result slots are cleared before the Bluetooth check, so old values
                // disappear even when the start is deferred.
                resetResults()
                if (!viewModel.isBleReady()) {
                    // The start waits for the Bluetooth-off message's callback, and the return
                    // keeps it from starting twice.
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
        viewModel.ecgPoints.observe(viewLifecycleOwner) { binding.cvEcg.pushDataPoints(it) }
        viewModel.ppgPoints.observe(viewLifecycleOwner) { binding.cvPpg.pushDataPoints(it) }
        viewModel.measureResults.observe(viewLifecycleOwner) {
            // Each vital is checked on its own. An invalid one keeps its previous value while the
            // other one updates.
            if (VitalSignValidator.isValidHeartRate(it.heartRate)) {
                binding.measureDataRcv.updateData(1, it.heartRate.toString())
            }
            if (VitalSignValidator.isValidOxygenSaturation(it.bloodOxygen)) {
                binding.measureDataRcv.updateData(3, it.bloodOxygen.toString())
            }
        }
    }

    private fun resetResults() {
        // Slot 1 holds heart rate and slot 3 holds SpO2.
        binding.measureDataRcv.setInitData(1, 3)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        super.onDeviceUpdate(device)
        HardwareMapper[device.model]?.let { binding.deviceView.updateDevice(device, it) }
        if (!chartsConfigured) {
            chartsConfigured = true
            // The first value is fixed here rather than derived from ts. Read as a sample count,
            // as on the ECG screen, 300 samples at 8 ms are 2.4 s of ECG and 400 samples are 3.2 s
            // of pleth.
            binding.cvEcg.configChart(ECGLineChart.ChartOptions(300f, -140f, 140f, DEVICE_TS))
            binding.cvEcg.setZoomLevel(PointF(140f, -140f), PointF(400f, -400f))
            // The pleth chart gets a 0 to 200 range and no zoom levels; only the ECG chart gets
            // them.
            binding.cvPpg.configChart(ECGLineChart.ChartOptions(400f, 0f, 200f, DEVICE_TS))
        }
    }

    override fun onDestroyView() {
        // Cleared before super so that the next view's first device update configures its charts.
        chartsConfigured = false
        super.onDestroyView()
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }
}
