package com.obvero.core.data.api.response

import com.google.gson.annotations.SerializedName

/** The kind of a survey question element. */
enum class QuestionnaireElementType {
    @SerializedName("checkbox")
    CHECKBOX,

    @SerializedName("radiogroup")
    RADIOGROUP,

    @SerializedName("text")
    TEXT
}
