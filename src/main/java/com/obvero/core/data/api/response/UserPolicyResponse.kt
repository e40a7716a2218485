/*
 * Gson-mapped policy list; data is empty when built in Kotlin without it.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPolicyResponse(
    @SerializedName("data")
    @Expose
    val data: List<String> = emptyList()
)
