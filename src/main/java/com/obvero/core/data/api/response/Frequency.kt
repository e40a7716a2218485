/*
 * Gson model of a frequency setting: two integers and a display label.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Int? fields are boxed, so a missing key reads as null rather than zero.
 */
data class Frequency(
    @Expose
    @SerializedName("duration")
    val duration: Int?,
    @Expose
    @SerializedName("response")
    val response: Int?,
    @Expose
    @SerializedName("label")
    val label: String?
)
