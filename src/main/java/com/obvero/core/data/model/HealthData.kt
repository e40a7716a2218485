package com.obvero.core.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The health figures of the user's profile: height with its unit and the skin colour code used by
 * the watch calibration.
 */
data class HealthData(
    @Expose
    @SerializedName("height")
    val height: Height? = null,

    @Expose
    @SerializedName("skinColor")
    val skinColor: Int? = null
) {
    data class Height(
        @Expose
        @SerializedName("value")
        val value: String,

        @Expose
        @SerializedName("unit")
        val unit: String
    )
}
