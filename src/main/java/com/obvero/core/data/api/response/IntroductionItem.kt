/*
 * Gson-mapped name/value pair with optional localized texts; each accessor prefers the localized
 * text and falls back to the plain field.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IntroductionItem(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("value") var value: String? = null,
    @Expose @SerializedName("nameLocale") var nameLocale : TextLocale? = null,
    @Expose @SerializedName("valueLocale") var valueLocale : TextLocale? = null
) {
    /**
     * Because lang defaults to null, callers may omit it; TextLocale decides what a null lang
     * returns.
     */
    fun nameLocale(lang: String? = null) : String? {
        return nameLocale?.text(lang) ?: name
    }
    fun valueLocale(lang: String? = null) : String? {
        return valueLocale?.text(lang) ?: value
    }
}
