/*
 * Gson model that groups an optional mobile section and an optional survey-localization section.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys stay null.
 */
data class ExtendModel(

    @Expose
    @SerializedName("mobile")
    var mobile: MobileExtendModel? = null,
    @Expose
    @SerializedName("surveyLocalization")
    var surveyLocalization: SurveyLocalization? = null

)
