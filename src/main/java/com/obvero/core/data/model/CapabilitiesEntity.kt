package com.obvero.core.data.model

import com.obvero.omh.schema.advance.VitalSignRange
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One vital sign a device gives: its key (a VSCapability value), its sampling interval or rate ts
 * and how it comes: "measured" by the device, "manual" entry, or "computed" from other readings.
 */
data class CapabilitiesEntity(
    @Expose
    @SerializedName("vitalSign")
    val vitalSign: String,

    @Expose
    @SerializedName("ts")
    val ts: Int = 0,

    @Expose
    @SerializedName("type")
    val type: String = MEASURED
) {
    constructor(capability: VSCapability, ts: Int) : this(capability.value, ts, MEASURED)

    companion object {
        const val MEASURED = "measured"
        const val MANUAL = "manual"

        /**
         * The manual capabilities a vital-sign template row stands for: blood pressure gives its
         * two parts too, peak flow each of its readings, any other vital sign itself.
         */
        @JvmStatic
        fun fromTemplate(range: VitalSignRange): List<CapabilitiesEntity> {
            val parts = when (range.name) {
                VSCapability.BLOOD_PRESSURE.value -> listOf(
                    VSCapability.BLOOD_PRESSURE,
                    VSCapability.SYSTOLIC_BLOOD_PRESSURE,
                    VSCapability.DIASTOLIC_BLOOD_PRESSURE
                ).map { it.value }
                VSCapability.PEAK_FLOW.value -> listOf(
                    VSCapability.PEAK_FLOW,
                    VSCapability.PEAK_FLOW_FVC,
                    VSCapability.PEAK_FLOW_FEV1,
                    VSCapability.PEAK_FLOW_FEV6,
                    VSCapability.PEAK_FLOW_FEF2575,
                    VSCapability.PEAK_FLOW_PEF
                ).map { it.value }
                else -> listOf(range.name)
            }
            return parts.map { CapabilitiesEntity(it, 0, MANUAL) }
        }
    }
}
