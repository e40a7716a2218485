/*
 * Holds one schedule entry that Gson fills from JSON by the serialized key names and writes back
 * out as JSON in toString.
 */
package com.obvero.core.data.api.response

import com.obvero.core.data.local.db.converter.TimestampConverter
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PatientSchedule(
    @Expose
    @SerializedName("title")
    var title: String?,
    @Expose
    @SerializedName("patientNote")
    var patientNote: String?,
    @Expose
    @SerializedName("startTime")
    var startTime: String?,
    @Expose
    @SerializedName("reminder")
    var reminder: Int?
) {
    /**
     * Converts the raw string directly, without the uTCToLocal step that PatientScheduleRule
     * applies first.
     */
    fun getStartTimeInDate(): Date? = TimestampConverter.fromTimestamp(this.startTime)

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
