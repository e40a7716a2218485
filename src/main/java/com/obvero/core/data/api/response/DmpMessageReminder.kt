package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The text a DMP reminder shows. */
data class DmpMessageReminder(
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("summary") val summary: String? = null
)
