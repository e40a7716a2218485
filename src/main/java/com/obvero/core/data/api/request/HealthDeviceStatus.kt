/*
 * One device's state report: its hardware id and whether it is active or inactive.
 */
package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HealthDeviceStatus(
    @Expose @SerializedName("hwid") val hwid: String,
    @Expose @SerializedName("state") val state: HealthDeviceState
)
