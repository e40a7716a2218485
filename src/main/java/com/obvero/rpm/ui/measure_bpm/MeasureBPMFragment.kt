/*
 * Runs a blood-pressure measurement screen with a progress view, a start/stop/close button group,
 * a device status line and a two-row result list for heart rate and pressure. LiveData streams
 * from the view model feed these views. Button presses and the progress finishing call back into
 * the view model or into base-class helpers. The binding exists only between onCreateView and
 * onDestroyView, so every binding access must happen inside that window.
 */
package com.obvero.rpm.ui.measure_bpm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeasureBpmBinding
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_MeasureBPMFragment as a subclass of BaseMeasureFragment, which is how this
 * class gets viewModel and the measure helpers it calls.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureBPMFragment : Hilt_MeasureBPMFragment<MeasureBPMViewModel>() {

    companion object {
        const val CODE = "MeasureBPMFragment"

        @JvmStatic
        fun getInstance(hwid: String?, autoStart: Boolean?) = MeasureBPMFragment().apply {
            arguments = Bundle().apply {
                putString("device_id", hwid)
                // autoStart is force-unwrapped, so callers must pass a non-null value or building
                // the arguments throws NullPointerException.
                putBoolean("auto_start", autoStart!!)
            }
        }

    }

    private var _binding: LayoutMeasureBpmBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so it must not be read after the view is
     * gone.
     */
    private val binding: LayoutMeasureBpmBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutMeasureBpmBinding.inflate(inflater, container, false).also {
            it.vm = viewModel
            // Setting the lifecycle owner lets the layout's data-binding expressions on vm follow
            // LiveData changes for as long as the view lives.
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.progress.setEventListener(object : ProgressListener {
            // When the progress runs out, the measurement is stopped through the view model with
            // status true.
            override fun onFinish() {
                //  handle finished
                viewModel.doStopWithStatus(true)
            }
        })

        binding.buttonGroups.setNextButtonName(if (viewModel.isFromDmpFeature) getString(R.string.next) else getString(R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                finishMeasure { activity?.finish() }
            }

            override fun start() {
                // The result rows are cleared before every start, even when BLE is off, so old
                // values are not shown while the prompt is up.
                resetAdapterAndProgress()

                //Check is ble off
                if (!viewModel.isBleReady()) {
                    showBleOffMessageWithCallback { startMeasure() }
                    // The early return keeps startMeasure from running now, and the prompt's
                    // callback starts it instead.
                    return
                }

                startMeasure()
            }

            override fun stop() {
                stopWithDelay()
            }

        })

        // One state stream drives both the button group and the progress view, so the two stay in
        // step.
        viewModel.measureState.observe(viewLifecycleOwner) {
            binding.buttonGroups.updateState(it)
            binding.progress.updateState(it)
        }

        //Show error message
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            binding.tvDeviceStatus.updateErrorMessage(it)
        }

        viewModel.heartRateData.observe(viewLifecycleOwner) {
            //Heart rate
            binding.measureDataRcv.updateData(
                1,
                it
            ) // Send HR data without type
        }

        //Get bpm result
        viewModel.bpmResultWithoutUnit.observe(viewLifecycleOwner) {
            // Row 1 holds heart rate and row 2 holds pressure. Both pressure streams write row 2,
            // one with an empty unit and one with the mmHg symbol, so whichever emits last is what
            // shows.
            binding.measureDataRcv.updateData(
                2,
                it,
                ""
            ) // Send bpm without unit
        }

        viewModel.bpmResult.observe(viewLifecycleOwner) {
            binding.measureDataRcv.updateData(
                2,
                it,
                HealthUnits.MM_HG.symbol
            ) // Send bpm result
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.measureState.removeObservers(viewLifecycleOwner)
        viewModel.errorMessage.removeObservers(viewLifecycleOwner)
        viewModel.heartRateData.removeObservers(viewLifecycleOwner)
        viewModel.bpmResult.removeObservers(viewLifecycleOwner)
        _binding = null
    }

    /**
     * setInitData(1, 2) resets both rows to their starting state before a new reading.
     */
    fun resetAdapterAndProgress() {
        // Reset Data: [1] HR, [2] BPM
        binding.measureDataRcv.setInitData(1, 2)
    }

    /**
     * MQTT connection changes only update the device status line.
     */
    override fun mqttOnConnected(isConnected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(isConnected)
    }

}
