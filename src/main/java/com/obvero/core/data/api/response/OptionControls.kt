package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A DMP's reminder option: whether it is on, and the least time between two submissions.
 */
data class OptionControls(
    @Expose @SerializedName("isEnabled") val isEnabled: Boolean = false,
    @Expose @SerializedName("reminderInterval") val reminderInterval: Long? = null
)
