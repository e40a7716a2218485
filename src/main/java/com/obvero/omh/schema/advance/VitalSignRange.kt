package com.obvero.omh.schema.advance

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The values a vital sign may be entered with: name is the vital sign's key, unit the unit the
 * range is given in (null for the vital sign's own unit). Blood pressure and peak flow carry a
 * range per part.
 */
@Keep
data class VitalSignRange(
    @field:Expose
    @field:SerializedName("name")
    val name: String = "",

    @field:Expose
    @field:SerializedName("optional")
    var optional: Boolean = false,

    @field:Expose
    @field:SerializedName("unit")
    val unit: String? = null,

    @field:Expose
    @field:SerializedName("range")
    val range: Range = Range(),

    @field:Expose
    @field:SerializedName("bloodPressureRange")
    val bloodPressureRange: BloodPressureRange? = null,

    @field:Expose
    @field:SerializedName("peakFlowRange")
    val peakFlowRange: PeakFlowRange? = null
)

@Keep
data class BloodPressureRange(
    @field:Expose
    @field:SerializedName("systolic")
    val systolicRange: Range? = null,

    @field:Expose
    @field:SerializedName("diastolic")
    val diastolicRange: Range? = null
)

@Keep
data class PeakFlowRange(
    @field:Expose @field:SerializedName("fvc") val fvcRange: Range? = null,
    @field:Expose @field:SerializedName("fev1") val fev1Range: Range? = null,
    @field:Expose @field:SerializedName("fev6") val fev6Range: Range? = null,
    @field:Expose @field:SerializedName("fef2575") val fef2575Range: Range? = null,
    @field:Expose @field:SerializedName("pef") val pefRange: Range? = null
)
