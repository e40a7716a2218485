package com.obvero.rpm.ui.reminder.viewmodels

import com.obvero.core.helper.DateTimeHelper
import java.util.Locale

/**
 * One row of the schedule list: a String for both title types, an EventNodeModel for events.
 */
data class SchedulerViewModel(
    val type: SchedulerViewType,
    val data: Any
)

/**
 * Turns a "dd/MM/yyyy" day key into the month title of that day, in the form the month rows use.
 */
fun String.convertKeyToMonthTitle(): String =
    DateTimeHelper.convertToTimeString(
        DateTimeHelper.convertToDate(this, "dd/MM/yyyy"), "MMMM, yyyy", Locale.getDefault()
    )
