package com.obvero.core.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An outside account (id) linked to the user, e.g. service "dexcom" with status "connected".
 */
data class ConnectedAccount(
    @Expose
    @SerializedName("id")
    val id: String? = null,

    @Expose
    @SerializedName("service")
    val service: String? = null,

    @Expose
    @SerializedName("status")
    val status: String? = null,

    /** When the account was linked, epoch ms. */
    @Expose
    @SerializedName("createdAt")
    val createdAt: Long = 0
)
