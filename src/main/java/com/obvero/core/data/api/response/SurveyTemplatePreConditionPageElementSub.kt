/*
 * Gson-mapped survey element whose correctData copies defaultValue selections onto its choices'
 * checked flags, changing those ChoiceOption objects in place.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SurveyTemplatePreConditionPageElementSub(
    @SerializedName("type")
    @Expose
    val type: String,

    @SerializedName("name")
    @Expose
    val name: String,

    @SerializedName("titleLocation")
    @Expose
    val titleLocation: String,

    @SerializedName("hideNumber")
    @Expose
    val hideNumber: Boolean,

    @SerializedName("defaultValue")
    @Expose
    val defaultValue: ArrayList<String>?,

    @SerializedName("choices")
    @Expose
    val choices: ArrayList<ChoiceOption>?
) {
    fun isYesNoQuestion(): Boolean {
        return name == "21"
    }

    // Marks every choice whose value is listed in defaultValue as checked.
    fun correctData() {
        // A null defaultValue or choices list becomes an empty list, so the loop does nothing
        // instead of failing.
        val default = defaultValue ?: ArrayList()
        val choice = choices ?: ArrayList()
        choice.forEach { item ->
            if (default.contains(item.value)) {
                // Flags are only set, never cleared, so an already checked choice stays checked
                // even when defaultValue omits it.
                item.checked = true
            }
        }
    }
}
