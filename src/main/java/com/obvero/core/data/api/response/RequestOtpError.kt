package com.obvero.core.data.api.response

import com.obvero.core.data.model.ApiError
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A refused OTP request; for a user of several clinics it lists them to choose from. */
class RequestOtpError(
    @Expose
    @SerializedName("additionalProperties")
    val additionalProperties: AdditionalProperties? = null
) : ApiError()
