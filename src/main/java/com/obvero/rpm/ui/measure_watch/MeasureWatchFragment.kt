/*
 * Runs the watch or band screen. Each measureResults record is checked field by field, and every
 * field that passes its validator fills its own row. One record can therefore update several rows,
 * while invalid fields leave their rows unchanged. Start clears the rows, checks Bluetooth and
 * starts; measureState and errorMessage drive the buttons, progress bar and status line.
 */
package com.obvero.rpm.ui.measure_watch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentMeasureWatchBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Watch/band: measures heart rate, blood pressure, SpO2 (and temperature where the band has it) and shows each valid reading.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureWatchFragment : Hilt_MeasureWatchFragment<MeasureWatchViewModel>() {

    private var _binding: FragmentMeasureWatchBinding? = null
    /**
     * Throws when read outside the view's lifetime.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMeasureWatchBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                // The progress bar finishing ends the measurement as a success.
                viewModel.doStopWithStatus(true)
            }
        })
        binding.buttonGroups.setNextButtonName(if (viewModel.isFromDmpFeature) getString(R.string.next) else getString(R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                finishMeasure { activity?.finish() }
            }

            override fun start() {
                // Rows are cleared before the Bluetooth check, so old readings go even if
                // Bluetooth is off.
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
        viewModel.measureResults.observe(viewLifecycleOwner) { record ->
            if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
                binding.measureDataRcv.updateData(1, record.heartRate.toString())
            }
            if (VitalSignValidator.isValidBloodPressure(record.systolic, record.diastolic)) {
                // Shown as one string with the mmHg symbol; systolic 120 and diastolic 80 give
                // "120/80".
                binding.measureDataRcv.updateData(2, "${record.systolic}/${record.diastolic}", HealthUnits.MM_HG.symbol)
            }
            if (VitalSignValidator.isValidOxygenSaturation(record.bloodOxygen)) {
                // SpO2 is shown as the raw number, with no unit argument.
                binding.measureDataRcv.updateData(3, record.bloodOxygen.toString())
            }
            if (VitalSignValidator.isValidTemp(record.bodyThermal)) {
                // bodyThermal is converted to the user's unit and shown with one decimal and the
                // matching label.
                binding.measureDataRcv.updateData(4, localizedUnit.getTemperatureDisplay1Digit(record.bodyThermal), localizedUnit.temperatureUnitDisplay)
            }
        }
    }

    private fun resetResults() {
        // Resets keys 1, 2 and 3 before each start.
        binding.measureDataRcv.setInitData(1, 2, 3)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        super.onDeviceUpdate(device)
        // Only models HardwareMapper knows update the device view.
        HardwareMapper[device.model]?.let { binding.deviceView.updateDevice(device, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulled after super so later binding reads fail fast rather than touch a dead view.
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }
}
