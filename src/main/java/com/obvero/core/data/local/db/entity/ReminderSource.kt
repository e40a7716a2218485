/*
 * Names where a reminder came from, each paired with its stored string; find maps a stored string
 * back, giving null for null or unknown input.
 */
package com.obvero.core.data.local.db.entity

enum class ReminderSource(val value: String) {
    LOCAL("local"), DMP_REMINDER("dmp_reminder"), SCHEDULER("scheduler");
    override fun toString() = value

    companion object{
        fun find(value: String?) : ReminderSource? {
            values().forEach {
                if (value == it.value) return it
            }
            return null
        }
    }
}
