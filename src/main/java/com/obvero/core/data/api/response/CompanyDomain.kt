package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A clinic whose domain the login form suggests while the user types. */
data class CompanyDomain(
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("domain") val domain: String? = null
)
