package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A device model a DMP takes readings from. */
data class DmpDevice(
    @Expose @SerializedName("model") val model: String? = null,
    @Expose @SerializedName("type") val type: String? = null
)
