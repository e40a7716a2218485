package com.obvero.core.data.api.request

import com.obvero.core.data.api.response.DmpDevice
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The DMP group the page selected: its name, the vital signs it asks for, those that need
 * pre-condition questions first, and the device models it takes them from.
 */
data class DmpSelectResponse(
    @Expose @SerializedName("dmpName") val dmpName: String? = null,
    @Expose @SerializedName("vitalSigns") val vitalSigns: List<String> = emptyList(),
    @Expose @SerializedName("vtsOfPreCondition") val vtsOfPreCondition: List<String> = emptyList(),
    @Expose @SerializedName("devices") val devices: List<DmpDevice> = emptyList()
)
