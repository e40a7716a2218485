package com.obvero.rpm.ui.reminder.viewmodels

/**
 * Row types of the schedule list. The value is the RecyclerView view type.
 */
enum class SchedulerViewType(val value: Int) {
    MONTH_TITLE(0),
    DATE_TITLE(1),
    EVENT_ITEM(2)
}
