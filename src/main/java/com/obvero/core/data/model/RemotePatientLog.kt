/*
 * Wraps a patient log with a token and a log type for JSON transport through Gson; toString
 * returns that JSON form.
 */
package com.obvero.core.data.model

import com.obvero.omh.schema.PatientLog
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemotePatientLog(
    @SerializedName("data")
    @Expose
    val data: PatientLog,

    @SerializedName("token")
    @Expose
    val token: String,

    @SerializedName("type")
    @Expose
    val type: RPMLogType
) {
    enum class RPMLogType {
        /**
         * Gson reads and writes these constants by their lowercase serialized names.
         */
        @SerializedName("sync")
        SYNC_MESSAGE,

        @SerializedName("realtime")
        REALTIME,

        @SerializedName("manual")
        MANUAL_INPUT
    }

    override fun toString(): String {
        // Plain Gson ignores @Expose, so all three fields are written.
        return Gson().toJson(this)
    }
}
