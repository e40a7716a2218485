/*
 * Gson-mapped payload carrying a hwid string, a list of bp entries, a device_model string and a
 * sent_date number, each read from the JSON key of the same name.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CalibrationSPO2Model(
    @Expose
    @SerializedName("hwid")
    var hwid: String,
    @Expose
    @SerializedName("bp")
    var bp: ArrayList<PB>,
    @Expose
    @SerializedName("device_model")
    var device_model: String,
    @Expose
    @SerializedName("sent_date")
    var sent_date: Long

)
