package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The vital signs the chosen device measures, sent to the DMP page. */
data class SendVitalSignDeviceModel(
    @Expose @SerializedName("vitalSigns") val vitalSigns: ArrayList<String>
)
