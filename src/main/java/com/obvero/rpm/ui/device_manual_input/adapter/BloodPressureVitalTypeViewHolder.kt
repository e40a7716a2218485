/*
 * Binds one blood-pressure manual-entry row of a RecyclerView to a new ValidateBloodPressure built
 * from the row's VitalSignRange bounds. The validator goes to data binding, and three LiveData
 * observers tied to the view lifecycle owner turn its results into field colors, a single shared
 * message line and reports to the adapter callback. Since view holders are recycled, bindData has
 * to detach the previous validator's observers before it builds the next one. Each value that
 * allValidated emits sends one BloodPressureManualInputData to the callback, with the entered
 * texts only when the value is true.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.BloodPressureManualInputData
import com.obvero.core.data.model.MeasureDataResultManualInputModel
import com.obvero.core.helper.ResourceHelper
import com.obvero.core.helper.VitalSignDataProvider
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemBloodPressureManualInputBinding
import com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure
import com.obvero.rpm.ui.watch_calibration.ValidateResult

class BloodPressureVitalTypeViewHolder(
    val binding: ItemBloodPressureManualInputBinding,
    val viewLifecycleOwner: LifecycleOwner,
    val callback: ManualInputAdapterCallback,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Replaced on every bindData call; the isInitialized check is how a rebind is told apart from
     * the first bind.
     */
    lateinit var validateBP: ValidateBloodPressure
    fun bindData(vitalSignRange: VitalSignRange) {
        val context = binding.root.context
        val diastolicRange = vitalSignRange.bloodPressureRange?.diastolicRange
        val systolicRange = vitalSignRange.bloodPressureRange?.systolicRange

        // Without this, observers from an earlier bind, holding the old range and optional flag,
        // would keep writing to this recycled binding and calling the callback.
        if (::validateBP.isInitialized) {
            validateBP.systolicStatus.removeObservers(viewLifecycleOwner)
            validateBP.diastolicStatus.removeObservers(viewLifecycleOwner)
            validateBP.allValidated.removeObservers(viewLifecycleOwner)
        }
        // A bound stays null when bloodPressureRange or that side of it is absent, so the
        // validator gets no limit there.
        validateBP = ValidateBloodPressure(
            context = context,
            systoricLower = systolicRange?.gte?.toInt(),
            systoricUpper = systolicRange?.lte?.toInt(),
            diastoricLower = diastolicRange?.gte?.toInt(),
            diastoricUpper = diastolicRange?.lte?.toInt(),
            optional = vitalSignRange.optional
        )


        //init value
        binding.header.text = VitalSignDataProvider(context).generateViewHolder(2).name
        binding.validateModel = validateBP
        // The layout reads validateModel, and its LiveData-backed expressions only refresh when
        // the binding has a lifecycle owner.
        binding.lifecycleOwner = viewLifecycleOwner

        //optional text
        if (vitalSignRange.optional) {
            binding.optional.visibility = View.VISIBLE
        } else {
            binding.optional.visibility = View.GONE
        }

        //unit
        binding.unitText.text = "(" + context.getString(R.string.mmhg) + ")"


        //check systolic validate status
        validateBP.systolicStatus.observe(viewLifecycleOwner) {
            // An error shows its message; any other result resets both fields to black and hides
            // the message.
            when (it) {
                is ValidateResult.Error -> {
                    showMsg(it.errorMsg, true)
                }

                else -> {
                    binding.edtBpDia.setTextColor(
                        ResourceHelper.getColor(
                            context, R.color.black
                        )
                    )
                    binding.edtBpSys.setTextColor(
                        ResourceHelper.getColor(
                            context, R.color.black
                        )
                    )
                    showMsg()
                }
            }
        }

        //check diastolic validate status
        validateBP.diastolicStatus.observe(viewLifecycleOwner) {
            // validate() posts systolic first, so this observer runs last and decides the shared
            // message: a non-error result here still shows a failing systolic check.
            when (it) {
                is ValidateResult.Error -> {
                    showMsg(it.errorMsg, true)
                }

                else -> {
                    binding.edtBpDia.setTextColor(
                        ResourceHelper.getColor(
                            context, R.color.black
                        )
                    )
                    binding.edtBpSys.setTextColor(
                        ResourceHelper.getColor(
                            context, R.color.black
                        )
                    )
                    // The current systolic value is read directly because this observer does not
                    // fire on systolic changes.
                    val systolic = validateBP.systolicStatus.value
                    if (systolic is ValidateResult.Error) showMsg(systolic.errorMsg, true) else showMsg()
                }
            }
        }

        //return all component is validated.
        validateBP.allValidated.observe(viewLifecycleOwner) {
            // The field texts are read when the flag is emitted, not kept from earlier, so the
            // report holds what is on screen at that moment.
            if (it) {
                callback.responseData(
                    2, BloodPressureManualInputData(
                        vitalSignId = 2,
                        isValid = true,
                        isOptional = vitalSignRange.optional,
                        valueSystolic = MeasureDataResultManualInputModel(0, binding.edtBpSys.text.toString(), true),
                        valueDiastolic = MeasureDataResultManualInputModel(0, binding.edtBpDia.text.toString(), true),
                    )
                )
            } else {
                // The invalid report carries no values, only the id and optional flag.
                callback.responseData(
                    2, BloodPressureManualInputData(
                        vitalSignId = 2,
                        isValid = false,
                        isOptional = vitalSignRange.optional
                    )
                )
            }
        }
    }

    /**
     * Both fields share one message view, so whichever observer calls this last decides what is
     * shown; the defaults hide it.
     */
    private fun showMsg(msg: String = "", isShow: Boolean = false) {
        if (isShow) {
            binding.validateMsg.text = msg
            binding.validateMsg.visibility = View.VISIBLE
        } else {
            binding.validateMsg.visibility = View.GONE
        }
    }

}
