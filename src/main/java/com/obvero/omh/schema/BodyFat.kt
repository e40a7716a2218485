package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The scale's raw impedance with the body figures it is read against (age in years, gender code,
 * height in cm, weight in kg).
 */
@Keep
data class BodyFat(
    @field:Expose @field:SerializedName("impedance") var impedance: Int? = null,
    @field:Expose @field:SerializedName("age") var age: Int? = null,
    @field:Expose @field:SerializedName("gender") var gender: Int? = null,
    @field:Expose @field:SerializedName("height") var height: Int? = null,
    @field:Expose @field:SerializedName("weight") var weight: Float? = null,
    @field:Expose @field:SerializedName("effective_time_frame") var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
