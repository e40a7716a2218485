package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The phone a device is registered from.
 */
data class ClientInfo(
    @Expose @SerializedName("osName") val osName: String?,
    @Expose @SerializedName("osVersion") val osVersion: String?,
    @Expose @SerializedName("deviceName") val deviceName: String?,
    @Expose @SerializedName("appVersion") val appVersion: String?,
    @Expose @SerializedName("timeZone") val timeZone: String?
)
