package com.obvero.core.devices.enums

/**
 * Temporal relation of a glucose reading to sleep; code as stored in the record, key as sent in
 * frames and kept in the history table.
 */
enum class SleepRelation(val code: String, val key: Int) {
    BEFORE_SLEEPING("before sleeping", 1),
    DURING_SLEEP("during sleep", 2),
    ON_WAKING("on waking", 3);

    companion object {
        /** An unknown or missing code counts as ON_WAKING, the value new readings get. */
        @JvmStatic
        fun fromCode(code: String?): SleepRelation = entries.find { it.code == code } ?: ON_WAKING

        @JvmStatic
        fun fromKey(key: Int): SleepRelation? = entries.find { it.key == key }
    }
}
