package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A clinic the user can pick when signing in by OTP; selected marks the picked one. */
data class CompanyItem(
    @Expose @SerializedName("companyId") val companyId: String? = null,
    @Expose @SerializedName("companyCode") val companyCode: String? = null,
    @Expose @SerializedName("displayName") val displayName: String? = null,
    @Expose @SerializedName("companyLogo") val companyLogo: String? = null,
    var selected: Boolean = false
)
