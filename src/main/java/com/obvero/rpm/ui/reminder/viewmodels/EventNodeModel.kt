/*
 * Wraps one stored reminder as a timeline entry with a start time and an optional end time. It
 * derives an HH:mm time range, a month heading and whether the start is already past.
 */
package com.obvero.rpm.ui.reminder.viewmodels

import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.helper.DateTimeHelper
import java.util.Calendar
import java.util.Locale

data class   EventNodeModel(
    val eventStartDate : Calendar,
    val eventEndDate : Calendar? = null,
    val title : String,
    val note : String,
    val isShowHead : Boolean = false,
    val orgRecord : LocalReminderExtendRecord
    ) {

    val timeStartEndDisplay: String get() {
        val startDate = DateTimeHelper.convert(eventStartDate.time,"HH:mm")
        val endDate = if(eventEndDate == null) "" else DateTimeHelper.convert(eventEndDate.time,"HH:mm")
        // A range is shown only when the times differ; for example, 09:00 and 10:30 give "09:00 -
        // 10:30", while 09:00 and 09:00 give "09:00".
        if (endDate.isNotEmpty() && endDate != startDate)
            return "$startDate - $endDate"
        return startDate
    }

    val monthTitleOfEvent get() = DateTimeHelper.convertToTimeString(this.eventStartDate, "MMMM, yyyy", Locale.getDefault())

    fun isPastEvent() : Boolean{
        val currentDate = Calendar.getInstance()
        return eventStartDate.before(currentDate)
    }
}
