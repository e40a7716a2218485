package com.obvero.omh.schema.advance

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One risk class of a vital sign: for patients whose age lies in [age], a value in [value] has the
 * risk [risk] (for example "mediumRisk", "highRisk").
 */
@Keep
data class ClassificationRange(
    @field:Expose
    @field:SerializedName("risk")
    val risk: String? = null,

    @field:Expose
    @field:SerializedName("age")
    val age: HalfOpenRange? = null,

    @field:Expose
    @field:SerializedName("value")
    val value: HalfOpenRange? = null
)

/**
 * A range with an inclusive lower bound gte and an exclusive upper bound lt; either may be open.
 */
@Keep
data class HalfOpenRange(
    @field:Expose
    @field:SerializedName("gte")
    val gte: Double? = null,

    @field:Expose
    @field:SerializedName("lt")
    val lt: Double? = null
)
