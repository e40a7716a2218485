package com.obvero.core.data.api.request

import com.obvero.core.data.model.RemoteUserSettings
import com.obvero.core.data.model.AppPlatform
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The readings gathered for a DMP survey with who took them, sent to the DMP page for review.
 */
data class DmpSurvey(
    @Expose @SerializedName("vitalSigns") val vitalSigns: List<VitalSignInfo>,
    @Expose @SerializedName("patientId") val patientId: String?,
    @Expose @SerializedName("platform") val platform: AppPlatform,
    @Expose @SerializedName("diabetesType") val diabetesType: String,
    @Expose @SerializedName("settings") val settings: RemoteUserSettings?
) {
    /** The JSON form, as the page reads it. */
    override fun toString(): String = Gson().toJson(this)
}
