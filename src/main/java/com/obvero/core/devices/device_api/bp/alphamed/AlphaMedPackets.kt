package com.obvero.core.devices.device_api.bp.alphamed

import com.obvero.core.devices.device_api.bp.AndesfitBPData
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.obvero.core.devices.device_api.bp.ErrorMessage
import java.util.Calendar

/**
 * The cuff's frames (received on RX_UUID), all starting FD FD and ending 0D 0A: FD FD 05 when the
 * measurement has started, FD FD FB hi lo with the live cuff pressure, FD FD FC sys dia pulse with
 * the result, FD FD FD code with an error (the status frames of AlphaMedBPM). A single 0xA5 byte
 * (READY_COMMAND) says the cuff is ready for a command. History frames: FD FD FE|FF index sys dia
 * pulse yy MM dd HH mm 0D 0A, FF marking the last one and sys 0 an empty one.
 */
internal object AlphaMedPackets {
    private const val PRESSURE: Int = 0xFB
    private const val RESULT: Int = 0xFC

    fun u(b: Byte) = b.toInt() and 0xFF

    fun isCuffFrame(bytes: ByteArray) = bytes.size >= 5 && u(bytes[0]) == 0xFD && u(bytes[1]) == 0xFD

    fun isMeasureStarted(bytes: ByteArray) = bytes.contentEquals(AlphaMedBPM.MEASURE_STARTED)

    fun isPressure(bytes: ByteArray) = isCuffFrame(bytes) && u(bytes[2]) == PRESSURE && bytes.size >= 7

    fun isResult(bytes: ByteArray) = isCuffFrame(bytes) && u(bytes[2]) == RESULT && bytes.size >= 8

    /** The error of a status frame, null for any other frame. */
    fun errorOf(bytes: ByteArray): String? = when {
        bytes.contentEquals(AlphaMedBPM.EEPORM_ABNORMAL) -> ErrorMessage.EEPROM_ABNORMAL.message
        bytes.contentEquals(AlphaMedBPM.HEART_BEAT_SMALL) -> ErrorMessage.HEART_BEAT_SMALL.message
        bytes.contentEquals(AlphaMedBPM.NOISE_INTERFERENCE) -> ErrorMessage.NOISE_INTERFERENCE.message
        bytes.contentEquals(AlphaMedBPM.INFLATING_TIME_TOO_LONG) -> ErrorMessage.INFLATING_TIME_TOO_LONG.message
        bytes.contentEquals(AlphaMedBPM.RESULT_ABNORMAL) -> ErrorMessage.RESULT_ABNORMAL.message
        bytes.contentEquals(AlphaMedBPM.CORRECTION_ANOMALY) -> ErrorMessage.CORRECTION_ANOMALY.message
        bytes.contentEquals(AlphaMedBPM.POWER_LOW) -> ErrorMessage.POWER_LOW.message
        bytes.contentEquals(AlphaMedBPM.ABNORMAL_BLOOD_PRESSURE) -> ErrorMessage.ABNORMAL_BP.message
        isCuffFrame(bytes) && u(bytes[2]) == 0xFD -> ErrorMessage.RESULT_ABNORMAL.message
        else -> null
    }

    /** The measurement frame as data: live pressure, result or error. */
    fun toData(bytes: ByteArray): AndesfitBPData = when {
        isPressure(bytes) -> AndesfitBPData(pressure = u(bytes[3]) * 256 + u(bytes[4]))
        isResult(bytes) -> AndesfitBPData(
            record = BloodPressureRecord(0, u(bytes[3]), u(bytes[4]), u(bytes[5]), System.currentTimeMillis())
        )
        errorOf(bytes) != null -> AndesfitBPData(error = errorOf(bytes))
        else -> AndesfitBPData()
    }

    /** The record of a history frame (as unsigned ints). */
    fun toHistoryRecord(p: IntArray): BloodPressureRecord {
        val calendar = Calendar.getInstance()
        calendar.set(2000 + p[7], p[8] - 1, p[9], p[10], p[11], 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return BloodPressureRecord(p[3], p[4], p[5], p[6], calendar.timeInMillis)
    }
}
