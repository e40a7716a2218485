/*
 * Groups week ranges under a month's start date and provides a localized month heading plus a
 * zero-padded "yyyy MM dd" sort key.
 */
package com.obvero.rpm.ui.reminder.viewmodels

import com.obvero.core.helper.DateTimeHelper
import java.util.Calendar
import java.util.Locale

data class MonthNodeModel(
    val startDateOfMonth : Calendar,
    val weekNodes : ArrayList<WeekRangeNodeModel>
) {
    val titleOfMonth get() = DateTimeHelper.convertToTimeString(startDateOfMonth, "MMMM, yyyy", Locale.getDefault())
    fun getSortedBy() = DateTimeHelper.convertToTimeString(startDateOfMonth, "yyyy MM dd")
}
