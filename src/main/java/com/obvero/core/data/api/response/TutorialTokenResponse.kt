package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The token the tutorial pages are opened with. */
data class TutorialTokenResponse(
    @Expose @SerializedName("token") val token: String? = null
)
