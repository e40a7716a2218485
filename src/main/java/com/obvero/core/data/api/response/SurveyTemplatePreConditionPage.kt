/*
 * Gson-mapped named page of a survey template's precondition section, holding its ordered list of
 * precondition elements.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SurveyTemplatePreConditionPage(
    @Expose
    @SerializedName("name")
    val name: String,

    @Expose
    @SerializedName("elements")
    val elements: ArrayList<SurveyTemplatePreConditionPageElement>
)
