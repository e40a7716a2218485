/*
 * Gson-mapped pair of string lists, read from the keys default and vi.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ArrayTextLocale(
    @Expose
    @SerializedName("default")
    val default: ArrayList<String>? = null,

    @Expose
    @SerializedName("vi")
    val vi: ArrayList<String>? = null,
) {
    /**
     * Returns vi only when lang is exactly vi and that list has items. Any other lang, including
     * null, or an empty vi list falls back to default, which may itself be null.
     */
    fun arrayText(lang: String? = null): ArrayList<String>? {
        return if (lang == "vi" && !vi.isNullOrEmpty()) {
            vi
        } else {
            default
        }
    }

    override fun toString(): String {
        return "ArrayTextLocale(default=$default, vi=$vi)"
    }
}
