/*
 * Validates the five peak-flow fields as the user types and publishes each field's status along
 * with an overall flag. A setter acts only on a real change: it stores the text, posts that
 * field's check result and calls update. update then rechecks all five fields from scratch. The
 * statuses are set through MutableLiveData.value, so the setters must run on the main thread.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import com.obvero.rpm.R
import com.obvero.rpm.ui.watch_calibration.ValidateResult

/**
 * Two-way bound peak-flow inputs (FVC, FEV1, FEV6, FEF25-75, PEF). Each must be a number within
 * its bounds (a null bound is no limit). allValidated is true when all five are valid, or, for an
 * optional vital sign, when all five are left empty.
 */
class ValidatePeakFlow(
    val context: Context,
    val fvcLower: Int?, val fvcUpper: Int?,
    val fev1Lower: Int?, val fev1Upper: Int?,
    val fev6Lower: Int?, val fev6Upper: Int?,
    val fef2575Lower: Int?, val fef2575Upper: Int?,
    val pefLower: Int?, val pefUpper: Int?,
    val optional: Boolean
) : BaseObservable() {

    val fvcStatus = MutableLiveData<ValidateResult>()
    val fev1Status = MutableLiveData<ValidateResult>()
    val fev6Status = MutableLiveData<ValidateResult>()
    val fef2575Status = MutableLiveData<ValidateResult>()
    val pefStatus = MutableLiveData<ValidateResult>()
    /**
     * Starts false and is first recomputed when a field changes. Until then even an optional,
     * all-empty row reads as not validated.
     */
    val allValidated = MutableLiveData(false)

    var fvc: String = ""
        set(value) { if (field != value) { field = value; fvcStatus.value = check(value, fvcLower, fvcUpper); update() } }
    var fev1: String = ""
        set(value) { if (field != value) { field = value; fev1Status.value = check(value, fev1Lower, fev1Upper); update() } }
    var fev6: String = ""
        set(value) { if (field != value) { field = value; fev6Status.value = check(value, fev6Lower, fev6Upper); update() } }
    var fef2575: String = ""
        set(value) { if (field != value) { field = value; fef2575Status.value = check(value, fef2575Lower, fef2575Upper); update() } }
    var pef: String = ""
        set(value) { if (field != value) { field = value; pefStatus.value = check(value, pefLower, pefUpper); update() } }

    private fun update() {
        val values = listOf(fvc, fev1, fev6, fef2575, pef)
        val statuses = listOf(
            check(fvc, fvcLower, fvcUpper), check(fev1, fev1Lower, fev1Upper), check(fev6, fev6Lower, fev6Upper),
            check(fef2575, fef2575Lower, fef2575Upper), check(pef, pefLower, pefUpper)
        )
        // Example for an optional row: all five empty gives true. Only fvc typed within bounds
        // gives false, because the other four are WaitInput. A required row needs all five to be
        // Success.
        allValidated.value = statuses.all { it == ValidateResult.Success } || (optional && values.all { it.isEmpty() })
    }

    private fun check(input: String, lower: Int?, upper: Int?): ValidateResult {
        // Empty input is WaitInput, which is neither Success nor Error.
        if (input.isEmpty()) return ValidateResult.WaitInput
        val value = input.toFloatOrNull()
            ?: return ValidateResult.Error(context.getString(R.string.invalid_input_format))
        // Bounds are inclusive. With lower 60 and upper 800, both 60 and 800 pass, while 59.5
        // fails.
        if ((lower != null && value < lower) || (upper != null && value > upper)) {
            return ValidateResult.Error(
                String.format(context.getString(R.string.range_value_validate), lower ?: 0, upper ?: value.toInt())
            )
        }
        return ValidateResult.Success
    }
}
