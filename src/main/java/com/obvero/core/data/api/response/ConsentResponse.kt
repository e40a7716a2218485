package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A consent the user still has to give. */
data class ConsentResponse(
    @Expose @SerializedName("_id") val id: String? = null,
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("status") val status: String? = null
)
