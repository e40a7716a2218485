package com.obvero.core.data.model

/**
 * The blood-pressure row's report: both values, entered together.
 */
class BloodPressureManualInputData(
    vitalSignId: Int,
    isValid: Boolean,
    isOptional: Boolean,
    var valueSystolic: MeasureDataResultManualInputModel? = null,
    var valueDiastolic: MeasureDataResultManualInputModel? = null
) : MeasureDataResultManualInputModel(type = vitalSignId, isValid = isValid, optional = isOptional) {

    /** Valid only when both systolic and diastolic were entered. */
    override fun isValidInput(): Boolean =
        valueSystolic?.isValidInput() == true && valueDiastolic?.isValidInput() == true
}
