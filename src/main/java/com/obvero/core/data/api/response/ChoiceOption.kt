/*
 * Holds one answer option with a raw value and optional localized text, and uses the value's last
 * dash-separated segment to decide what response it sends.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChoiceOption(
    @Expose
    @SerializedName("value")
    val value: String,

    @Expose
    @SerializedName("text")
    val text: TextLocale? = null,

    var checked: Boolean? = false
){
    /**
     * Parses the last dash-separated segment as an integer and returns it as a normalized string,
     * so "q-007" gives "7" and "yes-no" gives null.
     */
    fun questionId() : String? {
        return value.split("-").last().toIntOrNull()?.toString()
    }

    /**
     * Returns null when no text is set.
     */
    fun textLocale(lang: String) : String? = text?.text(lang)

    /**
     * A value whose questionId parses, like "opt-12", answers "true"; otherwise the raw value,
     * such as "maybe", is sent.
     */
    fun response() : String {
        return questionId()?.let{
            "true"
        } ?: value
    }
}
