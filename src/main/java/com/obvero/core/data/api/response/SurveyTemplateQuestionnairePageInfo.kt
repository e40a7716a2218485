/*
 * Gson-mapped questionnaire survey: its ordered questionnaire pages and the completion text, held
 * as a TextLocale.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SurveyTemplateQuestionnairePageInfo(
    @SerializedName("pages")
    @Expose
    val pages: ArrayList<SurveyTemplateQuestionnairePage>,

    @SerializedName("completeText")
    @Expose
    val completeText: TextLocale
)
