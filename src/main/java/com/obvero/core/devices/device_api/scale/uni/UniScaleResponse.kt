/*
 * Tracks one live weighing session across successive realtime packets from the scale. Each packet
 * is passed to updateData, which decodes its header fields and advances a state machine. The
 * machine moves from measuring weight/impedance to locked weight, then to heart-rate measuring and
 * a locked heart rate. The decoded values and the state stay on the instance between calls, so one
 * instance has to receive a session's packets in order. toResult then maps the current state onto
 * the shared ScaleResponse model.
 */
package com.obvero.core.devices.device_api.scale.uni

import android.content.Context
import com.obvero.core.R
import com.obvero.core.devices.device_api.scale.ScaleMeasureState
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.ScaleUnit
import com.obvero.core.devices.device_api.scale.uni.bean.DataType
import com.obvero.core.devices.device_api.scale.uni.bean.HeartRateTestStatus
import com.obvero.core.devices.device_api.scale.uni.bean.ScaleType
import com.obvero.core.devices.device_api.scale.uni.bean.UniMeasuringState
import com.obvero.core.devices.device_api.scale.uni.bean.UniWeightUnit
import com.obvero.core.helper.Helper

class UniScaleResponse {

    var weightUnit: UniWeightUnit? = null
    var scaleType: ScaleType? = null
    var dataType: DataType? = null
    var heartRateTestStatus: HeartRateTestStatus? = null

    /**
     * These are stored as given by updateData and copied unchanged into the ScaleResponse.
     */
    var from = 0L
    var to = 0L

    /**
     * This carries over between packets and decides which fields the next packet updates.
     */
    var state: UniMeasuringState = UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE

    /**
     * The weight and impedance keep the values from the last packet handled in the weight stage.
     * Later heart-rate packets leave them as they are.
     */
    var weight: Double = 0.0
    var impedance = 0

    var heartRate = 0

    private var raw: ByteArray? = null

    /**
     * Process the real time weight response.
     * @param rawData the weight bytes raw
     */
    fun updateData(rawData: ByteArray, from: Long, to: Long): UniScaleResponse {
        raw = rawData.clone()

        weightUnit = getWeightUnit(rawData)
        scaleType = getScaleType(rawData)
        dataType = getDataType(rawData)
        heartRateTestStatus = getHeartRateTestStatus(rawData)

        this.from = from
        this.to = to

        if (dataType == DataType.DATA_PROCESSING) {
            state = UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE
        }

        // SHUTDOWN_SOON matches only the empty else branch below, so nothing is parsed from this
        // packet.
        if (scaleType == ScaleType.DISCONNECT_BLE) {
            state = UniMeasuringState.SHUTDOWN_SOON
        }

        when (state) {
            UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE -> {
                weight = getWeight(rawData)
                impedance = getImpedanceEncryption(rawData)
                // Locking happens after this packet's weight has been read. Heart-rate handling
                // starts only with the next packet, because the state was still the weight stage
                // when the when was entered.
                if (dataType == DataType.DATA_LOCK) {
                    state = UniMeasuringState.LOCK_WEIGHT_IMPEDANCE
                }
            }

            UniMeasuringState.LOCK_WEIGHT_IMPEDANCE,
            UniMeasuringState.MEASURING_HEART_RATE,
            UniMeasuringState.LOCK_HEART_RATE -> {
                // Any status other than testing locks the heart rate and reads it from byte 1,
                // including a failed test.
                when (heartRateTestStatus) {
                    HeartRateTestStatus.HEART_RATE_TESTING -> {
                        state = UniMeasuringState.MEASURING_HEART_RATE
                    }

                    HeartRateTestStatus.HEART_RATE_FINISH, HeartRateTestStatus.HEART_RATE_TEST_FAILED, HeartRateTestStatus.HEART_RATE_UNDEFINED -> {
                        state = UniMeasuringState.LOCK_HEART_RATE
                        heartRate = getHeartRate(rawData)
                    }

                    else -> {
                        state = UniMeasuringState.LOCK_HEART_RATE
                        heartRate = getHeartRate(rawData)
                    }
                }
            }

            else -> {

            }
        }

        // This runs after parsing, so a disconnect packet always leaves the state as
        // MEASURING_HEART_RATE rather than SHUTDOWN_SOON.
        if (scaleType == ScaleType.DISCONNECT_BLE) {
            state = UniMeasuringState.MEASURING_HEART_RATE
        }

        return this
    }

    /**
     * get real time heart rate value
     * @return heart rate
     */
    private fun getHeartRate(bytes: ByteArray): Int {
        // This returns 0 for packets of 3 bytes or fewer, although only byte 1 is read.
        return if (bytes.size > 3) {
            Helper.unsigned(bytes[1])
        } else 0
    }

    /**
     * get impedance value
     * @return impedance
     */
    private fun getImpedanceEncryption(rawData: ByteArray): Int {
        // For example, bytes 5..7 = 0x2C, 0x01, 0x00 give 0x00012C = 300. Packets of 8 bytes or
        // fewer give 0.
        var impedanceValue = 0
        if (rawData.size > 7) {
            val impedance_1 = Helper.unsigned(rawData[5])
            val impedance_2 = Helper.unsigned(rawData[6])
            val impedance_3 = Helper.unsigned(rawData[7])
            // little-endian 24-bit value from bytes 5..7
            impedanceValue = (impedance_3 shl 16) or (impedance_2 shl 8) or impedance_1
        }
        return impedanceValue;
    }

    /**
     * get heart rate test status
     * @return HeartRateTestStatus
     */
    private fun getHeartRateTestStatus(bytes: ByteArray): HeartRateTestStatus {
        // Both the status byte and the heart-rate byte are passed, so the status lookup can also
        // take the value into account.
        return if (bytes.size > 2) {
            val heartRateValue = Helper.unsigned(bytes[1])
            val heartRateStatus = Helper.unsigned(bytes[2])
            HeartRateTestStatus.getHeartRateTestStatusByValue(heartRateStatus, heartRateValue)
        } else {
            HeartRateTestStatus.HEART_RATE_UNDEFINED
        }
    }

    /**
     * get data type(lock data or processing data)
     * @return DataType
     */
    private fun getDataType(bytes: ByteArray): DataType {
        // The raw signed byte at index 9 is passed, not its unsigned value.
        return if (bytes.size > 9) {
            DataType.getDataTypeByValue(bytes[9])
        } else {
            DataType.UNDEFINED_DATA_TYPE
        }
    }

    /**
     * get scale signal type
     * @return scale signal type
     */
    private fun getScaleType(bytes: ByteArray): ScaleType? {
        // The first byte selects the scale/signal type, and an empty packet maps to
        // UNDEFINED_SCALE.
        return if (bytes.isEmpty()) {
            ScaleType.UNDEFINED_SCALE
        } else {
            ScaleType.getScaleTypeByValue(Helper.unsigned(bytes[0]))
        }
    }

    /**
     * get weight unit
     * @return weight unit
     */
    private fun getWeightUnit(bytes: ByteArray): UniWeightUnit? {
        // The unit is decoded and stored here, but toResult always reports kilograms.
        return if (bytes.size > 8) {
            UniWeightUnit.getWeightUnitByValue(bytes[8])
        } else {
            UniWeightUnit.UNDEFINED_WEIGHT
        }
    }

    /**
     * get real time weight value
     * @return weight
     */
    private fun getWeight(bytes: ByteArray): Double {
        return if (bytes.size > 4) {
            // Kotlin infix calls bind left to right, so this is (high shl 8) or low, an unsigned
            // value from 0 to 655.35. For example, bytes 3 and 4 = 0x10, 0x1B give 6928, which is
            // 69.28.
            val weightLow = Helper.unsigned(bytes[3])
            val weightHigh = Helper.unsigned(bytes[4])
            ((weightHigh shl 8 or weightLow) and 0xffff) / 100.0
        } else {
            0.0
        }
    }

    /**
     * hrState stays UNDEFINED until the heart-rate stage. It becomes MEASURING while that stage
     * runs, then DONE or FAILED once locked, while state reports the overall progress.
     */
    fun toResult(): ScaleResponse {
        var deviceState = ScaleMeasureState.UNDEFINED
        val measureState = when (state) {
            UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE -> ScaleMeasureState.MEASURING
            UniMeasuringState.LOCK_WEIGHT_IMPEDANCE -> ScaleMeasureState.LOCK_WEIGHT
            UniMeasuringState.MEASURING_HEART_RATE -> {
                deviceState = ScaleMeasureState.MEASURING
                ScaleMeasureState.MEASURE_EXTRA
            }

            UniMeasuringState.LOCK_HEART_RATE -> {
                deviceState = if(heartRateTestStatus == HeartRateTestStatus.HEART_RATE_TEST_FAILED) ScaleMeasureState.FAILED else ScaleMeasureState.DONE
                ScaleMeasureState.DONE
            }
            else -> ScaleMeasureState.MEASURING
        }
        // The live weight is sent only while the weight is still settling. After a lock, only the
        // weight field carries it.
        val measuringWeight = if(state == UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE) weight else 0.0
        return ScaleResponse(
            state = measureState,
            hrState = deviceState,
            weight = weight,
            measuringWeight = measuringWeight,
            impedance = impedance,
            heartRate = heartRate,
            unit = ScaleUnit.KG,
            from = from,
            to = to
        )
    }

    companion object {
        /**
         * This is two thirds of the body-fat percentage in floating point, so 30.0 gives 20.0.
         */
        fun countVFPercentage(bodyFatPercentage: Double): Double {
            return 2.0 / 3 * bodyFatPercentage
        }

        /**
         * Codes 0 to 8 map to body-type strings, and any other code gives the undefined text.
         */
        fun getBodyType(context: Context, type: Int): String {
            return when (type) {
                0 -> context.getString(R.string.body_slim)
                1 -> context.getString(R.string.body_slim_muscle)
                2 -> context.getString(R.string.body_more_muscle)
                3 -> context.getString(R.string.body_little_exercise)
                4 -> context.getString(R.string.body_standard)
                5 -> context.getString(R.string.body_standard_muscle)
                6 -> context.getString(R.string.body_more_obsity)
                7 -> context.getString(R.string.body_little_muscle)
                8 -> context.getString(R.string.body_fat_muscle)
                else -> return context.getString(R.string.body_undefine)
            }
        }
    }
}
