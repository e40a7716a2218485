/*
 * Describes a precondition tied to one question, holding its id, text, response type and status,
 * with relativeVS as the only nullable field, mapped from JSON by key.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PreCondition(
    @Expose
    @SerializedName("status")
    val status: String,
    @Expose
    @SerializedName("relativeVS")
    val relativeVS: ArrayList<String>?,
    @Expose
    @SerializedName("questionId")
    val questionId: String,
    @Expose
    @SerializedName("question")
    val question: String,
    @Expose
    @SerializedName("responseType")
    val responseType: String
)
