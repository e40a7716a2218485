package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One question of a DMP template's questionnaire. */
data class Questionnaire(
    @Expose @SerializedName("questionId") val questionId: String? = null,
    @Expose @SerializedName("question") val question: String? = null,
    @Expose @SerializedName("responseType") val responseType: String? = null,
    @Expose @SerializedName("status") val status: String? = null
)
