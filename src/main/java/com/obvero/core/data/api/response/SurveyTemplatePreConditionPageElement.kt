/*
 * Gson-mapped element of a precondition page, carrying its type, name, nested sub-elements, a
 * visibleIf expression string and localized title and description. Every field is nullable, and
 * the two locale helpers return null when the matching text is absent, otherwise leaving language
 * selection to TextLocale.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SurveyTemplatePreConditionPageElement(
    @Expose
    @SerializedName("type")
    val type: String?,

    @Expose
    @SerializedName("name")
    val name: String?,

    @Expose
    @SerializedName("title")
    val title: TextLocale?,

    @Expose
    @SerializedName("elements")
    val elements: ArrayList<SurveyTemplatePreConditionPageElementSub>?,

    @Expose
    @SerializedName("visibleIf")
    val visibleIf: String?,

    @Expose
    @SerializedName("description")
    val description: TextLocale?
) {
    fun titleLocale(_language: String?): String? {
        return title?.text(_language)
    }

    fun descriptionLocale(_language: String?): String? {
        return description?.text(_language)
    }
}
