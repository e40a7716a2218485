/*
 * Groups five nested manual-input readings under one manual-input model. The group counts as valid
 * input only when each of the five readings holds a non-empty value.
 */
package com.obvero.core.data.model

data class PeakFlowManualInput(
    var type: Int,
    override var isValid: Boolean,
    override var optional: Boolean,
    var fvc: MeasureDataResultManualInputModel? = null,
    var fev1: MeasureDataResultManualInputModel? = null,
    var fev6: MeasureDataResultManualInputModel? = null,
    var fef2575: MeasureDataResultManualInputModel? = null,
    var pef: MeasureDataResultManualInputModel? = null
) : MeasureDataResultManualInputModel(
    type = type,
    isValid = isValid,
    optional = optional
) {

    override fun isValidInput(): Boolean {
        // A missing child and a child whose value is null or empty both fail this check. The
        // children's own isValid flags and isValidInput results are never consulted.
        return !fvc?.value.isNullOrEmpty()
                && !fev1?.value.isNullOrEmpty()
                && !fev6?.value.isNullOrEmpty()
                && !fef2575?.value.isNullOrEmpty()
                && !pef?.value.isNullOrEmpty()
    }

}
