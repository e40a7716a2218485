package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One patient found by a search. */
data class PatientProfileSearchItem(
    @Expose @SerializedName("_id") val id: String? = null,
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("username") val username: String? = null
)
