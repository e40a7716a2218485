/*
 * Holds one health record read through Gson, with eight required serialized fields plus a mutable
 * device-info slot.
 */
package com.obvero.core.data.api.response

import com.obvero.omh.HealthUnits
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * cloudDeviceInfo alone has no JSON annotations and defaults to null, so callers can attach it
 * after the record is built.
 */
data class NearHealthData(
    @Expose
    @SerializedName("n")
    val n: String,
    @Expose
    @SerializedName("v")
    val v: Float,
    @Expose
    @SerializedName("u")
    val u: HealthUnits,
    @Expose
    @SerializedName("d")
    val d: Long,
    @Expose
    @SerializedName("h")
    val h: String,
    @Expose
    @SerializedName("sid")
    val sid: String,
    @Expose
    @SerializedName("ipt")
    val ipt: String,
    @Expose
    @SerializedName("rplt")
    val rplt: String,
    var cloudDeviceInfo: CloudDeviceResponse? = null,
    )
{

}
