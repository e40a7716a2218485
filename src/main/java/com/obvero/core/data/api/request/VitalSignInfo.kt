/*
 * Holds a vital-sign record's validity flag and its pre- and post-condition question lists, and
 * writes them either as JSON through Gson or as packed bytes. toBuffer puts this class's fields
 * after the bytes from the base class's toBuffer. clone makes its copy by turning the toString
 * JSON back into an object. mergeMissingInfo brings in the measured values from another record.
 */
package com.obvero.core.data.api.request

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class VitalSignInfo(
    @Expose
    @SerializedName("isVitalSignValid")
    var isVitalSignValid: Boolean? = false,

    @Expose
    @SerializedName("preCondition")
    var preConditions: List<DmpQuestion>? = emptyList(),

    @Expose
    @SerializedName("postCondition")
    var postConditions: List<DmpQuestion>? = emptyList()
) : BaseVitalSignInfo() {
    /**
     * The copy holds only what Gson writes out for this class and reads back in.
     */
    fun clone(): VitalSignInfo {
        val string = this.toString()
        return Gson().fromJson(string, VitalSignInfo::class.java)
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * The byte layout is: the base bytes, one validity byte (1 for true; 0 for false or null), one
     * pre-condition count byte, the bytes of each pre-condition, and then the same count and bytes
     * for the post-conditions. A null list writes a count of 0 and no items.
     */
    override fun toBuffer(): ByteArray {
        val baseBuffer = super.toBuffer()
        val isVitalSignValidBuffer = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
        isVitalSignValidBuffer.put((if (isVitalSignValid == true) 1 else 0).toByte())
        val isVitalSignValidBufferArr = isVitalSignValidBuffer.array()

        val preConditionsSizeBuffer = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
        // toByte keeps only the low 8 bits, so a list of 300 items writes a count of 44.
        preConditionsSizeBuffer.put((preConditions?.size ?: 0).toByte())
        val preConditionsSizeBufferArr = preConditionsSizeBuffer.array()
        val preConditionsBuffer = ArrayList<Byte>()
        preConditions.let {
            it?.forEach { condition ->
                preConditionsBuffer.addAll(condition.toBuffer().asList())
            }
        }

        val postConditionsSizeBuffer = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
        postConditionsSizeBuffer.put((postConditions?.size ?: 0).toByte())
        val postConditionsSizeBufferArr = postConditionsSizeBuffer.array()
        val postConditionsBuffer = ArrayList<Byte>()
        postConditions.let {
            it?.forEach { condition ->
                postConditionsBuffer.addAll(condition.toBuffer().asList())
            }
        }

        return baseBuffer +
                isVitalSignValidBufferArr +

                preConditionsSizeBufferArr +
                preConditionsBuffer.toByteArray() +

                postConditionsSizeBufferArr +
                postConditionsBuffer.toByteArray()

    }

    /**
     * Does nothing on null. Otherwise it runs mergeBaseMeasure, and when the source is a
     * VitalSignInfo it also replaces all three fields here, even when the source values are null.
     */
    fun mergeMissingInfo(measureVs: BaseVitalSignInfo?) {
        measureVs ?: return
        mergeBaseMeasure(measureVs)
        if (measureVs is VitalSignInfo) {
            isVitalSignValid = measureVs.isVitalSignValid
            preConditions = measureVs.preConditions
            postConditions = measureVs.postConditions
        }
    }
}
