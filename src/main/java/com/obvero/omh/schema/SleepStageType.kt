package com.obvero.omh.schema

import com.google.gson.annotations.SerializedName

enum class SleepStageType(val sHealthCategory: Int) {
    @SerializedName("awake")
    AWAKE(40001),

    @SerializedName("light")
    LIGHT(40002),

    @SerializedName("deep")
    DEEP(40003),

    @SerializedName("rem")
    REM(40004),

    @SerializedName("unknown")
    UNKNOWN(0);

    companion object {
        /** The stage of a Samsung Health sleep-stage category; an unknown category gives UNKNOWN. */
        @JvmStatic
        fun fromSHealth(category: Int): SleepStageType =
            values().find { it.sHealthCategory == category && it != UNKNOWN } ?: UNKNOWN
    }
}
