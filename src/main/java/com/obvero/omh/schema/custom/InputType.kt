package com.obvero.omh.schema.custom

import com.google.gson.annotations.SerializedName

/**
 * How a reading came in: code is its name in logs and payloads, key its byte in the binary frame.
 */
enum class InputType(val code: String, val key: Int) {
    @SerializedName("s")
    WIRELESS("s", 1),

    @SerializedName("m")
    MANUAL("m", 2);

    companion object {
        @JvmStatic
        fun fromCode(code: String?): InputType? = values().find { it.code == code }
    }
}
