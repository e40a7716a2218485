/*
 * Gson model of one template parsed from JSON, with plain text fields plus nested vital-sign,
 * option, questionnaire, precondition and survey sections.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * JSON keys questionnaire and preCondition map to plural property names; the nested sections are
 * var, so they can be replaced after parsing, unlike the text fields.
 */
data class DmpTemplate(
    @Expose
    @SerializedName("_id")
    val _id: String?,
    @Expose
    @SerializedName("title")
    val title: String?,
    @Expose
    @SerializedName("description")
    val description: String?,
    @Expose
    @SerializedName("alias")
    val alias: String?,
    @Expose
    @SerializedName("vitalSigns")
    var vitalSigns: ArrayList<DmpVitalSign>?,
    @Expose
    @SerializedName("optionControls")
    var optionControls: OptionControls?,
    @Expose
    @SerializedName("questionnaire")
    var questionnaires: ArrayList<Questionnaire>?,
    @Expose
    @SerializedName("preCondition")
    var preConditions: ArrayList<PreCondition>?,
    @Expose
    @SerializedName("surveyTemplate")
    var surveyTemplate: SurveyTemplate?
)
