package com.obvero.core.data.enums

/**
 * How often a recurring schedule repeats; value is the frequency's number in a recurrence rule
 * (RFC 5545 order as rrule numbers it: yearly 0 to daily 3).
 */
enum class ScheduleFrequency(val value: Int) {
    YEARLY(0),
    MONTHLY(1),
    WEEKLY(2),
    DAILY(3);

    companion object {
        @JvmStatic
        fun find(value: Int?): ScheduleFrequency? = values().find { it.value == value }
    }
}
