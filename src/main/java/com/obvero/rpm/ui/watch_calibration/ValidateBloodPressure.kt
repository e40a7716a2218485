package com.obvero.rpm.ui.watch_calibration

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import com.obvero.rpm.R

/**
 * Two-way bound systolic/diastolic inputs. Each value must be a whole number within its bounds (a
 * null bound is no limit) and diastolic must be below systolic. allValidated is true when both are
 * valid, or, for an optional vital sign, when both are left empty.
 */
class ValidateBloodPressure(
    val context: Context,
    val systoricLower: Int?,
    val systoricUpper: Int?,
    val diastoricLower: Int?,
    val diastoricUpper: Int?,
    val optional: Boolean
) : BaseObservable() {

    val systolicStatus = MutableLiveData<ValidateResult>()
    val diastolicStatus = MutableLiveData<ValidateResult>()
    val allValidated = MutableLiveData(false)

    var systolic: String = ""
        set(value) {
            if (field == value) return
            field = value
            validate()
        }

    var diastolic: String = ""
        set(value) {
            if (field == value) return
            field = value
            validate()
        }

    private fun validate() {
        val sys = checkRange(systolic, systoricLower, systoricUpper)
        var dia = checkRange(diastolic, diastoricLower, diastoricUpper)
        val sysValue = systolic.toIntOrNull()
        val diaValue = diastolic.toIntOrNull()
        if (sys == ValidateResult.Success && dia == ValidateResult.Success && diaValue!! >= sysValue!!) {
            dia = ValidateResult.Error(context.getString(R.string.blood_pressure_invalid_format))
        }
        systolicStatus.value = sys
        diastolicStatus.value = dia
        val bothEmpty = systolic.isEmpty() && diastolic.isEmpty()
        allValidated.value = (sys == ValidateResult.Success && dia == ValidateResult.Success) || (optional && bothEmpty)
    }

    private fun checkRange(input: String, lower: Int?, upper: Int?): ValidateResult {
        if (input.isEmpty()) return ValidateResult.WaitInput
        val value = input.toIntOrNull()
            ?: return ValidateResult.Error(context.getString(R.string.blood_pressure_invalid_format))
        if ((lower != null && value < lower) || (upper != null && value > upper)) {
            return ValidateResult.Error(
                String.format(context.getString(R.string.range_value_validate), lower ?: 0, upper ?: value)
            )
        }
        return ValidateResult.Success
    }
}
