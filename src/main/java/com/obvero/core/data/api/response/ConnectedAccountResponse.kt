package com.obvero.core.data.api.response

import com.obvero.core.data.model.ConnectedAccount
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The outside accounts linked to the user. */
data class ConnectedAccountResponse(
    @Expose @SerializedName("data") val data: List<ConnectedAccount> = emptyList()
)
