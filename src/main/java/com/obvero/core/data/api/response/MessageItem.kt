/*
 * Gson-mapped message with a type, alert level, option controls and localized text;
 * messageLocale(lang) prefers the localized message and falls back to the plain one.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MessageItem(
    @Expose @SerializedName("messageId") var messageId: String? = null,
    @Expose @SerializedName("type") var type: String? = null,
    @Expose @SerializedName("message") var message: String? = null,
    @Expose @SerializedName("alertLevel") var alertLevel: String? = null,
    @Expose @SerializedName("optionControls") var optionControls: OptionControls? = null,
    @Expose @SerializedName("messageLocale") var messageLocale : TextLocale? = null
) {
    /**
     * Returns message when messageLocale is null or gives null for lang.
     */
    fun messageLocale(lang : String?) : String? {
        return messageLocale?.text(lang) ?: message
    }
}
