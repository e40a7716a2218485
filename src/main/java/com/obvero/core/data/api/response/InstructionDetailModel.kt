/*
 * Gson-mapped instruction entry whose accessors return the localized subject and contents for a
 * language, falling back to the plain fields.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InstructionDetailModel(
    @Expose @SerializedName("id") var id : String? = null,
    @Expose @SerializedName("subject") var subject : String? = null,
    @Expose @SerializedName("contents") var contents : ArrayList<String>? = null,
    @Expose @SerializedName("subjectLocale") var subjectLocale : TextLocale? = null,
    @Expose @SerializedName("contentsLocale") var contentsLocale : ArrayTextLocale? = null
) {
    /**
     * Returns subject when subjectLocale is null or its text for lang is null, so the result can
     * still be null.
     */
    fun subjectLocale(lang : String?) : String? {
        return subjectLocale?.text(lang) ?: subject
    }
    /**
     * Falls back to contents the same way.
     */
    fun contentsLocale(lang : String?) : ArrayList<String>? {
        return contentsLocale?.arrayText(lang) ?: contents
    }
}
