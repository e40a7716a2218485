package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The DMP settings version on the server, and whether the app must reload them. */
data class DmpConfigVersionInfo(
    @Expose @SerializedName("cloudVersion") val cloudVersion: String? = null,
    @Expose @SerializedName("forkUpdate") val forkUpdate: Boolean? = null
)
