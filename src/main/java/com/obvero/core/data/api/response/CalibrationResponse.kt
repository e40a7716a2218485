package com.obvero.core.data.api.response

/**
 * Holds only the success flag, with no other payload fields.
 */
data class CalibrationResponse(
    var success: Boolean
)
