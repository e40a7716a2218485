package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/** A reminder the DMP page asks for: which DMP, its message and its time (epoch ms). */
data class DmpWebReminder(
    @Expose @SerializedName("dmpId") val dmpId: String? = null,
    @Expose @SerializedName("dmpAlias") val dmpAlias: String? = null,
    @Expose @SerializedName("message") val messsage: String? = null,
    @Expose @SerializedName("time") val time: Long = 0
) {
    val timeCalendar: Calendar
        get() = Calendar.getInstance().apply { timeInMillis = this@DmpWebReminder.time }
}
