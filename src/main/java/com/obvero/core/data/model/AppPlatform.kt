package com.obvero.core.data.model

/**
 * The kind of app the data comes from: value is its name in vital-sign payloads, code its number
 * in DMP submissions.
 */
enum class AppPlatform(val value: String, val code: Int) {
    MOBILE("mobile", 1),
    HUB("hub", 2)
}
