/*
 * Runs a glucose-meter measurement screen. The buttons start and stop the measurement through
 * base-fragment calls. Each reading from measureDataResponse is shown in slot 6, and a
 * DismissMetaInputToast opens for it. Both of the toast's callbacks end in saveMeal, which labels
 * the meal and passes the reading and meal to the view model's doUpdateMeta. Only one toast is
 * kept: a new reading hides the previous one, and onDestroyView hides it before the binding is
 * dropped.
 */
package com.obvero.rpm.ui.measure_glucose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.enums.MealRelation
import com.obvero.omh.schema.BloodGlucose
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentMeasureGlucoseBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Glucose meter: takes the new reading from the meter, then asks for its meal relation (a toast that picks "random" when it times out) before it is stored and published.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureGlucoseFragment : Hilt_MeasureGlucoseFragment<MeasureGlucoseViewModel>() {

    private var _binding: FragmentMeasureGlucoseBinding? = null
    private val binding get() = _binding!!
    /**
     * The toast for the latest reading. It is null before the first reading and after the view is
     * destroyed.
     */
    private var mealToast: DismissMetaInputToast? = null

    private fun saveMeal(glucose: BloodGlucose, meal: MealRelation) {
        // Uses _binding safely because a toast callback can fire after the view is gone. In that
        // case the label is skipped, but the meal is still saved.
        _binding?.tvGlucoseState?.text = getString(meal.nameSrc)
        viewModel.doUpdateMeta(glucose, meal)
    }

    /** 20..600 mg/dL is shown in the user's unit; outside it the meter's Lo/Hi text is shown. */
    private fun showGlucose(mgdl: Int) {
        // Both bounds are inclusive. For example, 19 shows the Lo text, 20 and 600 show the
        // converted value, and 601 shows the Hi text. The Lo and Hi cases have no unit.
        when {
            mgdl < 20 -> binding.measureDataRcv.updateData(6, getString(R.string.under_lo), "")
            mgdl > 600 -> binding.measureDataRcv.updateData(6, getString(R.string.over_hi), "")
            else -> binding.measureDataRcv.updateData(
                6, localizedUnit.getBloodGlucoseDisplay(mgdl), localizedUnit.bloodGlucoseUnitDisplay
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMeasureGlucoseBinding.inflate(inflater, container, false).also {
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
                // The slot is cleared before the Bluetooth check, so the old reading disappears
                // even when the start is deferred.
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
        viewModel.measureReceivingData.observe(viewLifecycleOwner) {
            // Only a true value clears the error; false leaves it as it is.
            if (it) viewModel.updateMeasureError(null as String?)
        }
        viewModel.measureDataResponse.observe(viewLifecycleOwner) { glucose ->
            showGlucose(glucose.glucose.value)
            // Hides any unanswered toast from the previous reading so only the newest one asks for
            // a meal.
            mealToast?.hide()
            // Both callbacks capture this reading, so the meal is stored against the glucose value
            // that opened the toast.
            mealToast = DismissMetaInputToast(
                requireActivity(),
                { saveMeal(glucose, MealRelation.RANDOM) },
                { meal -> saveMeal(glucose, meal) }
            ).also { it.show() }
        }
    }

    private fun resetResults() {
        // Slot 6 is the glucose result cleared on each start.
        binding.measureDataRcv.setInitData(6)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        super.onDeviceUpdate(device)
        HardwareMapper[device.model]?.let { binding.deviceView.updateDevice(device, it) }
    }

    override fun onDestroyView() {
        // The toast is hidden before the view and binding are released.
        mealToast?.hide()
        mealToast = null
        super.onDestroyView()
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }
}
