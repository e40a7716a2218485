/*
 * Gson-mapped reply body whose only field is a success flag.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose

data class CalibrationResponse(
    @Expose
    var success: Boolean
)
