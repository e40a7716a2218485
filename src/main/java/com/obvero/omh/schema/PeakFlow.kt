/*
 * Holds one spirometry reading as a Gson-mapped record whose seven parts are each optional, so a
 * partial test can still be stored and sent; toString renders the reading as JSON.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A spirometry reading: volumes in litres, flows in litres per second, FET in seconds.
 */
@Keep
data class PeakFlow(
    @field:Expose @field:SerializedName("fvc") var fvc: MeasureFloatValue? = null,
    @field:Expose @field:SerializedName("fev1") var fev1: MeasureFloatValue? = null,
    @field:Expose @field:SerializedName("fev6") var fev6: MeasureFloatValue? = null,
    @field:Expose @field:SerializedName("fef2575") var fef2575: MeasureFloatValue? = null,
    @field:Expose @field:SerializedName("pef") var pef: MeasureFloatValue? = null,
    @field:Expose @field:SerializedName("fet") var fet: MeasureFloatValue? = null,
    @field:Expose @field:SerializedName("effective_time_frame") var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
