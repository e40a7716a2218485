/*
 * Binds one RecyclerView row for manual peak-flow entry. It sets the unit labels and optional
 * markers for five lung-function fields, builds a ValidatePeakFlow from the row's range bounds,
 * and connects its LiveData to the view. Each field's status observer drives one shared validation
 * message, while the allValidated observer reports the whole entry to ManualInputAdapterCallback.
 * bindData runs again on each rebind of a recycled holder, so it detaches the previous validator's
 * observers before replacing it.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.obvero.core.data.model.MeasureDataResultManualInputModel
import com.obvero.core.data.model.PeakFlowManualInput
import com.obvero.core.helper.VitalSignDataProvider
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.databinding.ItemPeakFlowManualInputBinding
import com.obvero.rpm.ui.watch_calibration.ValidateResult

class PeakFlowVitalTypeViewHolder(val binding: ItemPeakFlowManualInputBinding,
    val viewLifecycleOwner: LifecycleOwner,
    val callback: ManualInputAdapterCallback
) : RecyclerView.ViewHolder(binding.root){
    /**
     * Replaced on every bindData. The current observers and refreshMsg read this validator's
     * LiveData, so it must be assigned before any observer can fire.
     */
    private lateinit var validatePF: ValidatePeakFlow
    fun bindData(vitalSignRange: VitalSignRange){
        val context = binding.root.context
        // All reads are null-safe. If peakFlowRange or one of its sub-ranges is absent, that
        // field's bounds reach ValidatePeakFlow as null.
        val fvcRange = vitalSignRange.peakFlowRange?.fvcRange
        val fev1Range = vitalSignRange.peakFlowRange?.fev1Range
        val fev6Range = vitalSignRange.peakFlowRange?.fev6Range
        val fef2575Range = vitalSignRange.peakFlowRange?.fef2575Range
        val pefRange = vitalSignRange.peakFlowRange?.pefRange

        // vital type codes of the FVC, FEV1, FEV6, FEF25-75 and PEF measurements
        val fvcModel = VitalSignDataProvider(context).generateViewHolder(13)
        val fve1Model = VitalSignDataProvider(context).generateViewHolder(14)
        val fev6Model = VitalSignDataProvider(context).generateViewHolder(15)
        val fef2575Model = VitalSignDataProvider(context).generateViewHolder(17)
        val pefModel = VitalSignDataProvider(context).generateViewHolder(18)

        // Each unit is wrapped in parentheses, so a unit text X is shown as "(X)".
        binding.fvcUnitText.text = "(${fvcModel.unit})"
        binding.fev1UnitText.text = "(${fve1Model.unit})"
        binding.fev6UnitText.text = "(${fev6Model.unit})"
        binding.fef2575UnitText.text = "(${fef2575Model.unit})"
        binding.pefUnitText.text = "(${pefModel.unit})"

        // Both branches set all five markers. A recycled holder may still carry the visibility
        // left by a previous bind.
        if(vitalSignRange.optional) {
            binding.fvcOptional.visibility = View.VISIBLE
            binding.fev1Optional.visibility = View.VISIBLE
            binding.fev6Optional.visibility = View.VISIBLE
            binding.fef2575Optional.visibility = View.VISIBLE
            binding.pefOptional.visibility = View.VISIBLE
        }else{
            binding.fvcOptional.visibility = View.GONE
            binding.fev1Optional.visibility = View.GONE
            binding.fev6Optional.visibility = View.GONE
            binding.fef2575Optional.visibility = View.GONE
            binding.pefOptional.visibility = View.GONE
        }

        // Observers are tied to viewLifecycleOwner, not to this row. Without this removal,
        // observers on the old validator would stay active until the view is destroyed and keep
        // writing messages and sending callback responses.
        if (::validatePF.isInitialized) {
            validatePF.fvcStatus.removeObservers(viewLifecycleOwner)
            validatePF.fev1Status.removeObservers(viewLifecycleOwner)
            validatePF.fev6Status.removeObservers(viewLifecycleOwner)
            validatePF.fef2575Status.removeObservers(viewLifecycleOwner)
            validatePF.pefStatus.removeObservers(viewLifecycleOwner)
            validatePF.allValidated.removeObservers(viewLifecycleOwner)
        }
        // Bounds are passed as gte/lte pairs in the order FVC, FEV1, FEV6, FEF25-75, PEF, each
        // converted with toInt. A missing range gives a pair of nulls.
        validatePF = ValidatePeakFlow(context,
            fvcRange?.gte?.toInt(),
            fvcRange?.lte?.toInt(),
            fev1Range?.gte?.toInt(),
            fev1Range?.lte?.toInt(),
            fev6Range?.gte?.toInt(),
            fev6Range?.lte?.toInt(),
            fef2575Range?.gte?.toInt(),
            fef2575Range?.lte?.toInt(),
            pefRange?.gte?.toInt(),
            pefRange?.lte?.toInt(),
            vitalSignRange.optional)
        // Setting lifecycleOwner lets LiveData used in the layout's data-binding expressions
        // update the view.
        binding.validateModel = validatePF
        binding.lifecycleOwner = viewLifecycleOwner
        // All five status observers write to the one validateMsg view. A valid result from one
        // field shows any error still held by another field, or hides the message if none.
        validatePF.fvcStatus.observe(viewLifecycleOwner) {
            // An error is shown at once and replaces whatever message another field had shown.
            if(it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                refreshMsg()
            }
        }
        validatePF.fev1Status.observe(viewLifecycleOwner) {
            if(it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                refreshMsg()
            }
        }

        validatePF.fev6Status.observe(viewLifecycleOwner) {
            if(it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                refreshMsg()
            }
        }
        validatePF.fef2575Status.observe(viewLifecycleOwner) {
            if(it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                refreshMsg()
            }
        }
        validatePF.pefStatus.observe(viewLifecycleOwner) {
            if(it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                refreshMsg()
            }
        }
        // On success the five raw field texts are sent with isValid true. Otherwise only
        // status false is sent, with no values.
        validatePF.allValidated.observe(viewLifecycleOwner){
            if (it){
                // The values are the raw edit-text contents at the moment allValidated emits true.
                // Later edits reach the callback only through a later emission.
                callback.responseData(12, PeakFlowManualInput(
                    12,
                    isValid = true,
                    optional = vitalSignRange.optional,
                    fvc = MeasureDataResultManualInputModel(0, value = binding.edtFvc.text.toString(), isValid = true),
                    fev1= MeasureDataResultManualInputModel(0, value = binding.edtFev1.text.toString(), isValid = true),
                    fev6= MeasureDataResultManualInputModel(0, value = binding.edtFev6.text.toString(), isValid = true),
                    fef2575= MeasureDataResultManualInputModel(0, value = binding.edtFef2575.text.toString(), isValid = true),
                    pef= MeasureDataResultManualInputModel(0, value = binding.edtPef.text.toString(), isValid = true)
                ))
            } else {
                // Sent whenever allValidated emits false, so a previously valid entry is withdrawn
                // with no values attached.
                callback.responseData(12, PeakFlowManualInput(
                    12,
                    isValid = false,
                    optional = vitalSignRange.optional)
                )
            }
        }


    }

    /**
     * Shows the first error still held by any of the five fields, or hides the message.
     */
    private fun refreshMsg() {
        // The list order decides which error wins. For example, if FEV1 and PEF both hold errors,
        // the FEV1 message is shown. Statuses that are still null or not errors are dropped by
        // filterIsInstance.
        val error = listOf(
            validatePF.fvcStatus.value,
            validatePF.fev1Status.value,
            validatePF.fev6Status.value,
            validatePF.fef2575Status.value,
            validatePF.pefStatus.value
        ).filterIsInstance<ValidateResult.Error>().firstOrNull()
        if (error != null) {
            showMsg(error.errorMsg, true)
        } else {
            showMsg()
        }
    }

    /**
     * Called with no arguments it hides the message. When hiding, the old text stays in the view
     * but is not visible.
     */
    private fun showMsg(msg: String ="", isShow: Boolean = false){
        if(isShow) {
            binding.validateMsg.text = msg
            binding.validateMsg.visibility = View.VISIBLE
        } else {
            binding.validateMsg.visibility = View.GONE
        }}

}
