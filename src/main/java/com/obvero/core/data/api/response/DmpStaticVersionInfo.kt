package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The published version of the DMP web pages, and whether the app must reload them. */
data class DmpStaticVersionInfo(
    @Expose @SerializedName("publishedVersion") val publishedVersion: String? = null,
    @Expose @SerializedName("forkUpdate") val forkUpdate: Boolean? = null
)
