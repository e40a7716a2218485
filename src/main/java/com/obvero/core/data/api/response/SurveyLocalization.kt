/*
 * Groups a survey's localized pages: a pre-condition page and two questionnaire pages, each of
 * which may be null.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only preCondition lacks a default, so callers must always pass it. Both questionnaires are var
 * and can be replaced after parsing.
 */
data class SurveyLocalization(
    @SerializedName(value = "preCondition")
    @Expose
    val preCondition: SurveyTemplatePreConditionPageInfo?,

    @SerializedName(value = "riskLevelQuestionnaire")
    @Expose
    var riskLevelQuestionnaire: SurveyTemplateQuestionnairePageInfo? = null,

    @SerializedName(value = "suicideRiskQuestionnaire")
    @Expose
    var suicideRiskQuestionnaire: SurveyTemplateQuestionnairePageInfo? = null

)
