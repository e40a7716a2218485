/*
 * Gson-mapped questionnaire page with a name, question elements and an optional isMobile flag.
 */
package com.obvero.core.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SurveyTemplateQuestionnairePage(
    @SerializedName("name")
    @Expose
    val name: String,

    @SerializedName("elements")
    @Expose
    val elements: ArrayList<SurveyTemplatePageQuestionnaireElement>,

    @SerializedName("isMobile")
    @Expose
    val isMobile: Boolean? = false
) {
    /**
     * Every page counts as for wear, since the check returns true and ignores isMobile.
     */
    fun isForWear(): Boolean = checkVisibleOnWear()
    private fun checkVisibleOnWear(): Boolean {
        return true
    }

    /**
     * Replaces the data-class toString with the page's JSON, building a new Gson per call.
     */
    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
