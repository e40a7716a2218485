/*
 * Runs a pedometer screen. The buttons start and stop the measurement through base-fragment calls.
 * The progress widget's finish stops it with status true. An observer writes each step count from
 * the view model into result slot 11 with the steps unit.
 */
package com.obvero.rpm.ui.measure_pedometer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeasurePedometerBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Pedometer: reads and shows the step count.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class PedometerFragment : Hilt_PedometerFragment<PedometerViewModel>() {

    private var _binding: LayoutMeasurePedometerBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView clears _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutMeasurePedometerBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            // Setting the view lifecycle owner lets the layout's LiveData expressions follow the
            // view.
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                viewModel.doStopWithStatus(true)
            }
        })
        // The label is "next" when the screen was opened from the Dmp feature and "close"
        // otherwise.
        binding.buttonGroups.setNextButtonName(if (viewModel.isFromDmpFeature) getString(R.string.next) else getString(R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                finishMeasure { activity?.finish() }
            }

            override fun start() {
                // The old count is cleared before the Bluetooth check, so it disappears even when
                // the start is deferred.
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
        viewModel.stepCountResult.observe(viewLifecycleOwner) {
            // Each new count replaces the previous one in slot 11.
            binding.measureDataRcv.updateData(11, it.toString(), HealthUnits.STEPS.symbol)
        }
    }

    private fun resetResults() {
        binding.measureDataRcv.setInitData(11)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        super.onDeviceUpdate(device)
        HardwareMapper[device.model]?.let { binding.deviceView.updateDevice(device, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped only after super has finished with the view.
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }
}
