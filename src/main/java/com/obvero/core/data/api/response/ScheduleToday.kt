package com.obvero.core.data.api.response

/**
 * What a DMP reminder has for today and for the next day, with its message.
 */
class ScheduleToday {
    var dmpMessageReminder: DmpMessageReminder? = null
    var todayItem: SchedulerItem? = null
    var nextItem: SchedulerItem? = null
}
