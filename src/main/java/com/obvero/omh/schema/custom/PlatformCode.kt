package com.obvero.omh.schema.custom

import com.google.gson.annotations.SerializedName

/**
 * The kind of app a log was taken on.
 */
enum class PlatformCode(val code: String) {
    @SerializedName("mobile")
    MOBILE("mobile"),

    @SerializedName("hub")
    HUB("hub")
}
