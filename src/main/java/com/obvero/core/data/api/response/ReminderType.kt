/*
 * Maps reminder kinds to the type strings that Reminder.getScheduleToday compares without regard
 * to case; BIWEEKLY's key is BI_WEEKLY.
 */
package com.obvero.core.data.api.response

enum class ReminderType(val key: String) {
    DAILY("DAILY"), CUSTOM("CUSTOM"), WEEKLY("WEEKLY"), BIWEEKLY("BI_WEEKLY")
}
