package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A patient's enrolment in a disease management programme as the server's DMP settings list it.
 */
data class DmpSetting(
    @Expose @SerializedName("patientId") val patientId: String? = null,
    @Expose @SerializedName("dmpId") val dmpId: String? = null,
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("status") val status: String? = null,
    @Expose @SerializedName("version") val version: String? = null,
    @Expose @SerializedName("updatedAt") val updatedAt: String? = null,
    @Expose @SerializedName("dmpTemplate") val dmpTemplate: DmpTemplate? = null,
    @Expose @SerializedName("devices") val devices: List<DmpDevice>? = null,
    @Expose @SerializedName("reminders") val reminders: List<Reminder>? = null
)
