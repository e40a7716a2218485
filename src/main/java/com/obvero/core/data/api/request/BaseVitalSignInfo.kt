/*
 * Holds one vital-sign measurement and renders it two ways: as Gson JSON through toString, keyed
 * by the @SerializedName names, and as a packed little-endian binary frame through toBuffer, whose
 * per-field codes come from FrameHelper. isSame matches readings by identifying fields, and
 * mergeBaseMeasure overwrites every field from another instance. toBuffer needs ssid, hwid,
 * endDateTime and value to be non-null, and hwid to parse as a decimal Long.
 */
package com.obvero.core.data.api.request

import com.obvero.core.helper.FrameHelper
import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rjakar.rxcom.model.toHex

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The defaults are "" for the strings, 0 for the numbers and "s" for inputType, while value, unit
 * and the three relation fields default to null.
 */
open class BaseVitalSignInfo(
    @Expose
    @SerializedName("vitalSign")
    var vitalSign: String? = "",

    @Expose
    @SerializedName("sessionId")
    var ssid: Long? = 0,

    @Expose
    @SerializedName("hwId")
    var hwid: String? = "",

    @Expose
    @SerializedName("deviceModel")
    var deviceModel: String? = "",

    @Expose
    @SerializedName("value")
    var value: Any? = null,

    @Expose
    @SerializedName("unit")
    var unit: HealthUnits? = null,

    @Expose
    @SerializedName("inputType")
    var inputType: String? = "s",

    @Expose
    @SerializedName("startDateTime")
    var startDateTime: Long? = 0,

    @Expose
    @SerializedName("endDateTime")
    var endDateTime: Long? = 0,

    @Expose
    @SerializedName("platform")
    var platform: String? = "",

    @Expose
    @SerializedName("meal_rel")
    var mealRel: String? = null,

    @Expose
    @SerializedName("sleep_rel")
    var sleepRel: String? = null,

    @Expose
    @SerializedName("specimen_src")
    var specimenSrc: String? = null

) {

    override fun toString(): String {
        // A plain Gson() ignores @Expose and leaves out null fields, so an unset mealRel, for
        // example, is absent from the output.
        return Gson().toJson(this)
    }

    /**
     * Matches on hwid, unit, deviceModel and vitalSign only, with == doing structural equality and
     * null equal to null. The value, ssid and timestamps are ignored, so two readings of the same
     * kind from the same device count as the same.
     */
    fun isSame(other: BaseVitalSignInfo): Boolean {

        if (hwid == other.hwid &&
            unit == other.unit &&
            unit == other.unit &&
            deviceModel == other.deviceModel &&
            vitalSign == other.vitalSign
        ) return true

        return false
    }

    fun mergeBaseMeasure(measureVs: BaseVitalSignInfo?) {
        // A null argument leaves this object unchanged.
        measureVs ?: return

        // All thirteen fields are copied, including nulls, so a null in measureVs overwrites a set
        // value here; value is assigned by reference, so both objects share it.
        this.inputType = measureVs.inputType
        this.deviceModel = measureVs.deviceModel
        this.ssid = measureVs.ssid
        this.hwid = measureVs.hwid
        this.vitalSign = measureVs.vitalSign
        this.value = measureVs.value
        this.unit = measureVs.unit
        this.startDateTime = measureVs.startDateTime
        this.endDateTime = measureVs.endDateTime
        this.platform = measureVs.platform
        this.mealRel = measureVs.mealRel
        this.sleepRel = measureVs.sleepRel
        this.specimenSrc = measureVs.specimenSrc

    }
    @Throws(IOException::class)
    open fun toBuffer(): ByteArray {

        val vitalSignByte = FrameHelper.getVitalSignCode(this.vitalSign)
        val vitalSignBuff: ByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(
            vitalSignByte
        ).array()

        // The !! throws when ssid is null. The lowest six bytes of the little-endian long are
        // kept, so 0x010203040506 becomes 06 05 04 03 02 01, and bits above 2^48 are dropped.
        val sessionLong = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(ssid!!).array()
        val sessionBuff = sessionLong.copyOfRange(0, 6)

        // Parsing in base 10 throws NumberFormatException for non-digit text; "258" becomes 02 01
        // 00 00 00 00 00 00.
        val hwidLong = hwid!!.toLong(10)
        val hwidBuff: ByteArray = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(
            hwidLong
        ).array()

        val deviceModelValue = FrameHelper.getDeviceModel(this.deviceModel)
        val deviceModelBuff: ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(
            deviceModelValue
        ).array()
        // Only the low two bytes of the model code go into the frame, so codes above 65535 are
        // truncated.
        val deviceModelSubset = deviceModelBuff.copyOfRange(0, 2)

        val intValue = FrameHelper.constructValueData(this.value, this.vitalSign)
        val value_buff: ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(
            intValue
        ).array()

        // Writes to standard output on every call. value must be non-null, or the !! in this line
        // throws.
        println(
            "construct vitalSign=" + this.vitalSign + " value_type " + this.value!!::class.simpleName + " value=" + this.value + " intValue=" + intValue + " value_buff=" + value_buff.toHex()
        )

        val unitByte: Byte = FrameHelper.getUnitCode(this.unit)
        val unitBuff: ByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(
            unitByte
        ).array()

        val inputTypeByte: Byte = FrameHelper.getInputType(this.inputType)
        val inputTypeBuff: ByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(
            inputTypeByte
        ).array()

        // Only endDateTime is encoded; startDateTime never reaches the frame.
        val startDateTimeLong = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(
            endDateTime!!
        ).array()
        // keep only the lower 6 bytes of the end timestamp
        val startLongBuff = startDateTimeLong.copyOfRange(0, 6)

        val mealRelationByte: Byte = FrameHelper.getMealRelationCode(mealRel)
        val mealRelationBuff: ByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(
            mealRelationByte
        ).array()

        val sleepRelationByte: Byte = FrameHelper.getSleepRelationCode(sleepRel)
        val sleepRelationBuff: ByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(
            sleepRelationByte
        ).array()

        val specimenSrcByte: Byte = FrameHelper.getSpecimenSrcCode(specimenSrc)
        val specimenSrcBuff: ByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(
            specimenSrcByte
        ).array()

        // The concatenation order defines a 32-byte layout: vital sign at 0, session at 1 to 6,
        // hwid at 7 to 14, model at 15 to 16, value at 17 to 20, unit at 21, input type at 22,
        // timestamp at 23 to 28, then the meal, sleep and specimen bytes at 29 to 31.
        var data = vitalSignBuff + sessionBuff + hwidBuff + deviceModelSubset + value_buff
        data += unitBuff + inputTypeBuff + startLongBuff + mealRelationBuff + sleepRelationBuff + specimenSrcBuff

        return data
    }
}
