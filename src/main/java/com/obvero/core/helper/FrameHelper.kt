/*
 * Turns loosely typed measurement inputs (nullable strings, numbers, enum units) into the one-byte
 * codes, scaled integers and small byte frames used when building binary messages. Each function
 * stands alone, and there is no shared state. Most lookups fall back to 0 when the input is null
 * or unrecognised. The exception is getVitalSignCode, which throws on null. Multi-byte values are
 * laid out little-endian through ByteBuffer.
 */
package com.obvero.core.helper

import com.obvero.core.data.model.VSCapability
import com.obvero.core.devices.enums.DMPChoice
import com.obvero.core.devices.enums.DMPResponseType
import com.obvero.core.devices.enums.DeviceModel
import com.obvero.core.devices.enums.MealRelation
import com.obvero.core.devices.enums.SleepRelation
import com.obvero.core.devices.enums.SpecimenSource
import com.obvero.omh.HealthUnits
import com.obvero.omh.schema.custom.InputType
import java.nio.ByteBuffer
import java.nio.ByteOrder

object FrameHelper {

    /**
     * Maps a capability string to its one-byte code. The `return` inside `let` exits the function
     * directly, so the trailing `?:` only runs when the input is null, and then it throws.
     */
    fun getVitalSignCode(vitalSign: String?): Byte {
        return vitalSign?.let {
            return when (it) {
                VSCapability.BLOOD_PRESSURE.value -> {
                    0x09
                }
                VSCapability.STEP_COUNT.value -> {
                    0x10
                }
                VSCapability.SYSTOLIC_BLOOD_PRESSURE.value -> {
                    0x04
                }
                VSCapability.DIASTOLIC_BLOOD_PRESSURE.value -> {
                    0x05
                }
                VSCapability.BODY_TEMPERATURE.value -> {
                    0x08
                }
                VSCapability.OXYGEN_SATURATION.value -> {
                    0x02
                }
                VSCapability.PI.value -> {
                    0x03
                }
                VSCapability.BLOOD_GLUCOSE.value -> {
                    0x07
                }
                VSCapability.BODY_WEIGHT.value -> {
                    0x06
                }
                VSCapability.HEART_RATE.value -> {
                    0x01
                }
                else -> {
                    // Any non-null string that matches none of the known capabilities yields code
                    // 0 rather than an error.
                    0
                }
            }
        } ?: throw IllegalArgumentException("Vital sign is required!")
    }

    /**
     * Null input and a code that DeviceModel.fromCode cannot resolve both give 0, so callers
     * cannot tell the two cases apart.
     */
    fun getDeviceModel(deviceModel: String?): Int {
        return deviceModel?.let {
            val result = DeviceModel.fromCode(deviceModel)
            return result?.let {
                result.key
            } ?: 0
        } ?: 0
    }

    /**
     * The value always turn to Int with 3 decimals to be sent
     */
    fun constructValueData(value: Any?, vitalSign: String?): Int {
        // Scales numeric values by 1000 to keep three decimals as an integer. For example, Int 5
        // gives 5000, and Double 1.2345 gives 1234 because toInt truncates toward zero. Double and
        // Float results beyond Int range saturate at Int.MIN_VALUE or Int.MAX_VALUE, while Int
        // multiplication wraps.
        return vitalSign?.let {
            value?.let { valueNotNull ->
                if (vitalSign == VSCapability.BLOOD_PRESSURE.value) {
                    // Blood pressure values are cast straight to Int and returned unscaled, so
                    // they must already arrive as Int.
                    return valueNotNull as Int
                }
                if (valueNotNull is Int) {
                    return valueNotNull * 1000

                } else if (valueNotNull is Double) {
                    return (valueNotNull * 1000).toInt()

                } else if (valueNotNull is Float) {
                    return (valueNotNull * 1000).toInt()
                }
            }
            // Reached when the value is null or is not Int, Double or Float. A null vitalSign also
            // yields 0 through the elvis.
            return 0
        } ?: 0
    }

    /**
     * Builds a frame of one response-type byte followed by a payload. A Boolean, or the strings
     * "true" and "false", give [BOOLEAN, 1 or 0]. A string known to DMPChoice gives [CHOICES,
     * key]. Any other string gives [TEXT, length low byte, length high byte, bytes]; for example,
     * "hi" becomes TEXT, 0x02, 0x00, 'h', 'i'. Null or other types give only the UNDEFINED type
     * byte.
     */
    fun constructResponseData(response: Any?): ByteArray {
        // Set as a side effect inside the branches below and read only after the payload is built,
        // so it must be assigned in every branch that produces a payload.
        var responseType: DMPResponseType = DMPResponseType.UNDEFINED

        val code: ByteArray = response?.let {
            when (it) {
                is Boolean -> {
                    responseType = DMPResponseType.BOOLEAN
                    val boolVal = if (it) 1 else 0
                    val byteBuffer: ByteBuffer =
                        ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
                    byteBuffer.put(boolVal.toByte())
                    byteBuffer.array()
                }
                is String -> {
                    if (it == "true") {
                        responseType = DMPResponseType.BOOLEAN
                        val boolVal = 1
                        val byteBuffer: ByteBuffer =
                            ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
                        byteBuffer.put(boolVal.toByte())
                        byteBuffer.array()
                    } else if (it == "false") {
                        responseType = DMPResponseType.BOOLEAN
                        val boolVal = 0
                        val byteBuffer: ByteBuffer =
                            ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
                        byteBuffer.put(boolVal.toByte())
                        byteBuffer.array()
                    } else {
                        //Check if is a dmp choice selection
                        val choice = DMPChoice.fromCode(it)
                        // Inside this block `it` is the resolved DMPChoice, not the input string.
                        choice?.let {
                            responseType = DMPResponseType.CHOICES
                            val byteBuffer: ByteBuffer =
                                ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
                            byteBuffer.put(it.key.toByte())
                            byteBuffer.array()
                        } ?: run {
                            // In the `run` fallback, `it` is still the original input string.
                            responseType = DMPResponseType.TEXT
                            //Text response
                            //Length first then the text
                            val bytesText = it.toByteArray()
                            // Holds the payload length as a 4-byte little-endian int. The length
                            // counts encoded bytes, not characters.
                            val deviceModelBytes: ByteArray =
                                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                                    .putInt(bytesText.size)
                                    .array()
                            // Keeps only the low two bytes of the length. Texts longer than 65535
                            // bytes therefore lose the higher bits of their length.
                            deviceModelBytes.copyOfRange(0, 2) + bytesText
                        }
                    }
                }
                else -> {
                    byteArrayOf()
                }
            }
        } ?: byteArrayOf()

        // The type byte goes first, so the receiver can tell how to read the bytes after it.
        val responseTypeData: ByteArray =
            ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
                .put(responseType.key.toByte())
                .array()

        return responseTypeData + code
    }

    /**
     * A null unit encodes as 0. Otherwise the unit's key is narrowed to a byte, keeping only its
     * low 8 bits.
     */
    fun getUnitCode(unit: HealthUnits?): Byte {
        return unit?.let {
            unit.key.toByte()
        } ?: 0x00
    }

    /**
     * Returns 0 both for null and for strings that InputType.fromCode does not recognise.
     */
    fun getInputType(inputType: String?): Byte {
        return inputType?.let {
            InputType.fromCode(inputType)?.let { input ->
                input.key.toByte()
            } ?: 0x00
        } ?: 0x00
    }

    /**
     * MealRelation.fromCode returns a non-null value here, so only a null input takes the 0
     * fallback.
     */
    fun getMealRelationCode(mealRel: String?): Byte {
        return mealRel?.let {
            MealRelation.fromCode(mealRel).key.toByte()
        } ?: 0x00
    }

    /**
     * As with meal relation, only a null input maps to 0.
     */
    fun getSleepRelationCode(sleepRel: String?): Byte {
        return sleepRel?.let {
            SleepRelation.fromCode(sleepRel).key.toByte()
        } ?: 0x00
    }

    /**
     * As with meal relation, only a null input maps to 0.
     */
    fun getSpecimenSrcCode(specimenSrc: String?): Byte {
        return specimenSrc?.let {
            SpecimenSource.fromCode(specimenSrc).key.toByte()
        } ?: 0x00
    }
}
