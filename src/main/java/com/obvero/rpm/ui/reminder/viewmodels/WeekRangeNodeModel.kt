package com.obvero.rpm.ui.reminder.viewmodels

import java.util.Calendar

/**
 * One week of a loaded month. fromDay and toDay are "dd/MM/yyyy HH:mm"; dailyEvents maps each
 * "dd/MM/yyyy" day key to its events once the week is loaded.
 */
data class WeekRangeNodeModel(
    val fromDay: String,
    val toDay: String,
    val calendar: Calendar,
    val weekOfYear: String
) {
    var dailyEvents: HashMap<String, ArrayList<EventNodeModel>> = hashMapOf()
}
