package com.obvero.core.data.model

/**
 * What a manual-input row reports: the text entered, whether it passed the checks, and whether
 * the vital sign may be left empty. type is the row's vital sign type id; the callback that
 * carries the model names it too.
 */
open class MeasureDataResultManualInputModel(
    @Suppress("UNUSED_PARAMETER") type: Int = 0,
    var value: String? = null,
    open var isValid: Boolean = false,
    open var optional: Boolean = false
) {
    /** True when a value was entered. */
    open fun isValidInput(): Boolean = !value.isNullOrEmpty()
}
