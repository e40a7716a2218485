/*
 * Decodes one stored history record from the scale into a finished ScaleResponse. Weight,
 * impedance, heart rate and a timestamp are read at fixed byte offsets. The heart rate is used
 * only when the status byte equals 0xc0. The unit byte is only logged, and the result always
 * reports kilograms.
 */
package com.obvero.core.devices.device_api.scale.uni

import com.obvero.core.devices.device_api.scale.ScaleMeasureState
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.ScaleUnit
import com.obvero.core.helper.Helper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar

object UniScaleHistoryDecoder {
    /**
     * The record must be at least 18 bytes long, because the seconds value is read from index 17;
     * a shorter array makes the reads throw.
     */
    fun fromHistory(bytes: ByteArray):ScaleResponse {
        val heartRate = Helper.unsigned(bytes[1])
        val isolation = Helper.unsigned(bytes[2])
        // The weight is a little-endian signed 16-bit value in hundredths, so bytes 3 and 4 =
        // 0x10, 0x1B give 0x1B10 = 6928, which is 69.28 kg.
        val kg = (ByteBuffer.wrap(bytes, 3, 2).order(ByteOrder.LITTLE_ENDIAN).short / 100.0)
        // Bytes 5..7 are padded with a zero high byte so the little-endian 4-byte int read yields
        // the unsigned 24-bit impedance.
        val r = ByteBuffer.wrap(bytes.copyOfRange(5, 8) + byteArrayOf(0)).order(ByteOrder.LITTLE_ENDIAN).int
        val unit = Helper.unsigned(bytes[8])
        val y = ByteBuffer.wrap(bytes, 11, 2).order(ByteOrder.BIG_ENDIAN).short
        val m: Int = Helper.unsigned(bytes[13])
        val d: Int = Helper.unsigned(bytes[14])
        val h = Helper.unsigned(bytes[15])
        val i = Helper.unsigned(bytes[16])
        val s = Helper.unsigned(bytes[17])
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so a stored month of 1 becomes 0 (January).
        calendar.set(y.toInt(), m-1, d, h, i, s)
        // The milliseconds are cleared so the same record always maps to the same from/to instant.
        calendar.set(Calendar.MILLISECOND, 0)

        println("weight=$kg unit=$unit impedance=$r heart_rate=$heartRate time: $y/$m/$d $h:$i:$s")

        // This is a single point in time, so from and to are equal. A status byte other than 0xc0
        // marks heart rate FAILED and reports it as 0.
        return  ScaleResponse(
            state = ScaleMeasureState.DONE,
            hrState = if (isolation == 0xc0) ScaleMeasureState.DONE else ScaleMeasureState.FAILED,
            unit = ScaleUnit.KG,
            weight = kg,
            measuringWeight = 0.0,
            impedance = r,
            heartRate = if (isolation == 0xc0) heartRate else 0,
            from = calendar.timeInMillis,
            to = calendar.timeInMillis,
        )
    }
}
