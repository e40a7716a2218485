/*
 * Holds a default string and a "vi" string, both nullable and mutable.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TextLocale(
    @SerializedName("default")
    @Expose
    var default: String? = null,

    @SerializedName("vi")
    @Expose
    var vi: String? = null

) {
    /**
     * Returns vi only when lang is exactly "vi" and vi is non-empty; otherwise default, possibly
     * null.
     */
    fun text(lang: String? = null): String? {
        if (lang == "vi" && !vi.isNullOrEmpty()) {
            return vi
        }
        return default
    }
}
