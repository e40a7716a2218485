/*
 * Runs a weight-scale measurement that can only start once the profile has a height. Start checks
 * Bluetooth, then the height, and sends the user to the profile editor when the height is missing.
 * The view model's measureState, errorMessage, scaleStage and measureResults LiveData drive the
 * buttons, progress bar, status line and result rows, all observed on the view lifecycle. The
 * binding exists only from onCreateView to onDestroyView, so every binding access must happen
 * inside that window.
 */
package com.obvero.rpm.ui.measure_scale

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.scale.ScaleUnit
import com.obvero.core.helper.VitalSignValidator
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentMeasureScaleBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Weight scale: needs the user's height (asks to update the profile when it is missing), then shows the weight and, on heart-rate scales, the pulse.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureScaleFragment : Hilt_MeasureScaleFragment<MeasureScaleViewModel>() {

    private var _binding: FragmentMeasureScaleBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * the view's life.
     */
    private val binding get() = _binding!!

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires. The result code is ignored: on return the height is
     * checked again, and measuring starts only if a height is now set. Otherwise nothing more
     * happens and no second dialog appears.
     */
    private val requestUserHeight = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (viewModel.isUserHasHeight()) startMeasure()
    }

    /** Body composition needs the user's height, so measuring waits until the profile has one. */
    override fun startMeasure() {
        // Without a height the base start is never reached; the dialog is the only outcome.
        if (!viewModel.isUserHasHeight()) {
            showRequireUserHeightDialog()
            return
        }
        // Runs on every start that passes the height check, before the base start begins
        // measuring.
        viewModel.loadUserInfo()
        super.startMeasure()
    }

    private fun showRequireUserHeightDialog() {
        // The dialog is not cancelable, so the user must pick dismiss, which leaves the screen
        // idle, or update.
        SimpleAlertDialog.warning(requireContext(), getString(R.string.user_height_required_desc))
            .setCancelable(false)
            .setNegativeButton(getString(R.string.dismiss)) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.update_information)) { dialog, _ ->
                dialog.dismiss()
                // Opens the profile editor through FragmentFactoryActivity by fragment name; the
                // return lands in requestUserHeight.
                val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
                intent.putExtra(FragmentFactoryActivity.FRAGMENT_NAME, "UpdateProfileFragment")
                requestUserHeight.launch(intent)
            }
            .show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMeasureScaleBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                // The progress bar reaching its end stops the measurement with a success status.
                viewModel.doStopWithStatus(true)
            }
        })
        // The same button reads "next" inside the DMP flow and "close" elsewhere.
        binding.buttonGroups.setNextButtonName(if (viewModel.isFromDmpFeature) getString(R.string.next) else getString(R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                finishMeasure { activity?.finish() }
            }

            override fun start() {
                // Rows are cleared before the Bluetooth check, so old values disappear even when
                // Bluetooth is off.
                resetResults()
                if (!viewModel.isBleReady()) {
                    // startMeasure is passed as the callback, so the height check still applies on
                    // this path.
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
        binding.tvUserName.text = userAuth.fullName()
        binding.tvGuest.visibility = View.GONE
        // Ready falls to the else branch and passes a null title.
        viewModel.scaleStage.observe(viewLifecycleOwner) {
            binding.progress.setTitle(
                when (it) {
                    MeasureScaleStage.Measuring -> getString(R.string.measuring)
                    MeasureScaleStage.TestingHR -> getString(R.string.measuring_heart_rate)
                    MeasureScaleStage.TestingHRFailed -> getString(R.string.heart_rate_test_failed)
                    MeasureScaleStage.Done -> getString(R.string.finished)
                    else -> null
                }
            )
        }
        viewModel.measureResults.observe(viewLifecycleOwner) { record ->
            val weight = if (record.weight > 0) record.weight else record.measuringWeight
            if (weight > 0) {
                // Any unit other than KG is treated as pounds; localizedUnit then formats the
                // weight in the user's display unit.
                val rawUnit = if (record.unit == ScaleUnit.KG) "Kg" else "Lb"
                binding.measureDataRcv.updateData(5, localizedUnit.getWeightDisplay(weight, rawUnit), localizedUnit.weightUnitDisplay)
            }
            // Heart rate is written only when the validator accepts it, so a scale that reports
            // none leaves row 1 as resetResults set it.
            if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
                binding.measureDataRcv.updateData(1, record.heartRate.toString())
            }
        }
    }

    private fun resetResults() {
        // Resets keys 5 and 1, the same keys measureResults writes the weight and heart rate into.
        binding.measureDataRcv.setInitData(5, 1)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        super.onDeviceUpdate(device)
        // The device view is refreshed only for models HardwareMapper knows.
        HardwareMapper[device.model]?.let { binding.deviceView.updateDevice(device, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the old view be collected while the fragment lives on.
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }
}
