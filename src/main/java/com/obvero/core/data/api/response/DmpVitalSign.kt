/*
 * Gson model for one entry of a template's vitalSigns list.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields are null when their keys are absent.
 */
data class DmpVitalSign(
    @Expose
    @SerializedName("isRequired")
    val isRequired: Boolean?,
    @Expose
    @SerializedName("vitalSign")
    val vitalSign: String?
)
