/*
 * Wraps a survey template's optional "extend" value, which Gson maps from JSON.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SurveyTemplate(

    @SerializedName(value = "extend")
    @Expose
    var extend: ExtendModel?
)
