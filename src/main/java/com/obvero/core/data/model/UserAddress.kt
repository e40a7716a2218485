/*
 * A postal address of five optional strings, each stored under the JSON key shown and marked with
 * @Expose for Gson.
 */
package com.obvero.core.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserAddress(
    @Expose @SerializedName("street") val street: String? = null,
    @Expose @SerializedName("city") val city: String? = null,
    @Expose @SerializedName("state") val state: String? = null,
    @Expose @SerializedName("zipCode") val zipCode: String? = null,
    @Expose @SerializedName("country") val country: String? = null
)
