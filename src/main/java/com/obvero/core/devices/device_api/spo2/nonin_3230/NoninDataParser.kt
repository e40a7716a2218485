/*
 * Turns one notification packet from the oximeter into a Result holding an OxygenRecord, or into
 * an error Result while the device reports placeholder values. SpO2 is read through DataBuffer,
 * and the perfusion index and pulse rate are read as big-endian 16-bit values. The record is
 * timestamped from the AtomicLong that the caller keeps for the session.
 */
package com.obvero.core.devices.device_api.spo2.nonin_3230

import android.text.format.DateUtils
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.core.DataBuffer
import com.obvero.core.devices.device_api.spo2.ErrorMessage
import com.obvero.core.devices.device_api.spo2.OxygenRecord
import com.obvero.core.helper.StringHelper
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import timber.log.Timber

object NoninDataParser {
    /**
     * Reads the first two bytes as a signed big-endian short, so 0x00 0x96 gives 150; null input
     * gives -1.
     */
    private fun fromByteArray(bytes: ByteArray?): Int {
        if (bytes == null) return -1

        val bb = ByteBuffer.wrap(bytes)
        return bb.getShort().toInt()
    }

    fun parse(
        bytes: ByteArray,
        atmStartTime: AtomicLong
    ): Result<OxygenRecord> {
        var lastTimestamp = atmStartTime.get()
        var nextStartTime = System.currentTimeMillis()

        // A gap over one second, such as the first packet after a wait, would stretch the record
        // too far back, so its start is pinned to 20 ms before now.
        if (abs(nextStartTime - lastTimestamp) > DateUtils.SECOND_IN_MILLIS)
            lastTimestamp = nextStartTime - 20L

        Timber.i("Bytes--- %s", StringHelper.arrToHexStr(bytes))
        val buffer = DataBuffer(bytes)

        buffer.getIntValue(33, 0)
        buffer.getIntValue(17, 1)!!
        buffer.getIntValue(17, 2)

        // The raw value is in hundredths: 150 gives 1.5.
        val perfusionIndex = fromByteArray(buffer.value!!.copyOfRange(3, 5)) * 0.01
        fromByteArray(buffer.value!!.copyOfRange(5, 7))

        val oxygenSaturation = buffer.getIntValue(17, 7)

        val pulseRate = fromByteArray(buffer.value!!.copyOfRange(8, 10))

        // 511 pulse rate or 127 SpO2 means no valid reading yet
        if (pulseRate == 511 || (oxygenSaturation == 127)) {
            val message = ErrorMessage.WAITING_FOR_DATA.message
            return Result.error(RuntimeException(message))
        } else {

            val record = OxygenRecord(
                oxy = oxygenSaturation!!,
                heartRate = pulseRate,
                pi = perfusionIndex,
                from = lastTimestamp,
                to = nextStartTime
            )
            // Only valid records advance the start, so waiting packets leave it untouched and the
            // next valid one trips the one-second reset.
            atmStartTime.set(nextStartTime)
            return Result.response(record)
        }

    }
}
