/*
 * Wraps a single reading value with its unit, as an Int or a Float, for the schema records.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.obvero.omh.HealthUnits
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A null unit is left out of JSON by default Gson; RecordBuilder always sets one.
 */
@Keep
data class MeasureIntValue(
    @field:Expose
    @field:SerializedName("value")
    var value: Int,

    @field:Expose
    @field:SerializedName("unit")
    var unit: HealthUnits? = null
)

@Keep
data class MeasureFloatValue(
    @field:Expose
    @field:SerializedName("value")
    var value: Float,

    @field:Expose
    @field:SerializedName("unit")
    var unit: HealthUnits? = null
)

/**
 * A waveform: its samples in time order and the unit of their values.
 */
@Keep
data class MeasurePoints(
    @field:Expose
    @field:SerializedName("value")
    var value: List<Point>? = null,

    @field:Expose
    @field:SerializedName("unit")
    var unit: HealthUnits? = null
)
