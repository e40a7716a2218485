/*
 * Runs the spirometer screen. spiroDataLive delivers two kinds of value, and each kind rebuilds
 * the result area before filling it. A TRANSIENT sample shows a single live flow row. A RESULT
 * shows six result rows, filled from whichever fields are non-null, with FEV1/FVC computed here.
 * The buttons, progress bar and status line follow measureState and errorMessage.
 */
package com.obvero.rpm.ui.measure_spirometer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.spirometer.MeasureDataType
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeasureSpirometerBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Spirometer: the live flow while blowing, then the test result (FVC, FEV1, FEV6, FEV1/FVC, FEF25-75, PEF).
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class SpirometerFragment : Hilt_SpirometerFragment<SpirometerViewModel>() {

    private var _binding: LayoutMeasureSpirometerBinding? = null
    /**
     * Valid only while the view exists; reading it after onDestroyView throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutMeasureSpirometerBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                // The progress bar finishing ends the test with a success status.
                viewModel.doStopWithStatus(true)
            }
        })
        binding.buttonGroups.setNextButtonName(if (viewModel.isFromDmpFeature) getString(R.string.next) else getString(R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                finishMeasure { activity?.finish() }
            }

            override fun start() {
                // Leaves only the flow row, ready for live samples.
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
        viewModel.spiroDataLive.observe(viewLifecycleOwner) {
            when (it.type) {
                MeasureDataType.TRANSIENT -> {
                    // Every TRANSIENT sample re-inits the rows to flow only, so a return to live
                    // data drops any shown result rows.
                    binding.measureDataRcv.setInitData(20)
                    // The flow is truncated toward zero, so 12.7 shows as "12". A null flow leaves
                    // the row blank.
                    it.flow?.let { flow -> binding.measureDataRcv.updateData(20, String.format("%d", flow.toInt())) }
                }
                MeasureDataType.RESULT -> {
                    // Keys 13 to 18 hold FVC, FEV1, FEV6, FEV1/FVC, FEF25-75 and PEF, in that
                    // order.
                    binding.measureDataRcv.setInitData(13, 14, 15, 16, 17, 18)
                    // Volumes show two decimals, so 3.456 shows as "3.46"; a null field leaves its
                    // row empty.
                    it.fvc?.let { v -> binding.measureDataRcv.updateData(13, String.format("%.2f", v), false) }
                    it.fev1?.let { v -> binding.measureDataRcv.updateData(14, String.format("%.2f", v), false) }
                    it.fev6?.let { v -> binding.measureDataRcv.updateData(15, String.format("%.2f", v), false) }
                    // The ratio needs both values and a nonzero FVC to avoid dividing by zero. For
                    // example, FEV1 3.0 and FVC 4.0 give 75, and FEV1 3.1 with FVC 4.0 gives 77.5,
                    // truncated to 77.
                    if (it.fvc != null && it.fev1 != null && it.fvc != 0f) {
                        binding.measureDataRcv.updateData(16, (it.fev1 / it.fvc * 100).toInt().toString(), false)
                    }
                    it.fef2575?.let { v -> binding.measureDataRcv.updateData(17, String.format("%.2f", v), false) }
                    // PEF is the only row updated without the false third argument.
                    it.pef?.let { v -> binding.measureDataRcv.updateData(18, String.format("%.2f", v)) }
                }
            }
        }
    }

    private fun resetResults() {
        // The same single-row layout that TRANSIENT samples use.
        binding.measureDataRcv.setInitData(20)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        super.onDeviceUpdate(device)
        // Only models HardwareMapper knows get a device picture and details.
        HardwareMapper[device.model]?.let { binding.deviceView.updateDevice(device, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after super releases the destroyed view.
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        // Reads the binding, so it relies on the view still existing.
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }
}
