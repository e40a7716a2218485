package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The pre-condition answers the DMP page gave, per vital sign. */
data class PreConditionResponseModel(
    @Expose @SerializedName("vitalSigns") var vitalSigns: ArrayList<VitalSignInfo>? = null
)
