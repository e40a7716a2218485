package com.obvero.core.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The body the server sends with a failed request: an error type code and its message.
 */
open class ApiError(
    @Expose
    @SerializedName("type")
    val type: String? = null,

    @Expose
    @SerializedName("message")
    val message: String? = null
)
