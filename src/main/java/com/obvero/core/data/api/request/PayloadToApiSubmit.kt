package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A filled-in DMP survey as the page hands it over and the app submits it: patient, enrolment,
 * template, the readings with their pre-condition answers, the questionnaire answers, the
 * platform, the session and the submission time (epoch ms).
 */
data class PayloadToApiSubmit(
    @Expose @SerializedName("patientId") var patientId: String? = null,
    @Expose @SerializedName("dmpId") var dmpId: String? = null,
    @Expose @SerializedName("dmpTemplateId") var dmpTemplateId: String? = null,
    @Expose @SerializedName("vitalSigns") var vitalSigns: List<VitalSignInfo>? = null,
    @Expose @SerializedName("questionnaire") var questionnaire: List<DmpQuestion>? = null,
    @Expose @SerializedName("platform") var platform: String? = null,
    @Expose @SerializedName("sessionId") var sessionId: String? = null,
    @Expose @SerializedName("submissionTime") var submissionTime: Long? = null
)
