/*
 * Decodes one measurement packet from the scale into an ANDScaleResponse. Byte 0 is a flag byte:
 * bit 0 picks the weight unit and scale factor, bit 1 says a seven-byte timestamp follows, and bit
 * 2 says a one-byte user id follows. Fields are read in that order, and a running offset carries
 * each field's end on to the next, so a packet with every field present is eleven bytes long.
 */
package com.obvero.core.devices.device_api.scale.and_352

import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT16
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8
import com.obvero.core.devices.device_api.core.DataBuffer
import timber.log.Timber
import java.util.BitSet
import java.util.Calendar
import java.util.Locale

internal object DataParser {

    private const val UNIT_IMPERIAL_BIT = 0
    private const val HAS_TIMESTAMP_BIT = 1
    private const val HAS_USERID_BIT = 2
    private const val HAS_BMI_HEIGHT_BIT = 4

    /**
     * legacy replaces the flag-driven weight factor with a fixed 0.1. BitSet.valueOf counts bits
     * from the low bit of byte 0, so the flagBits indexes match the bits of the flag byte.
     */
    fun parse(bytes: ByteArray, legacy: Boolean): ANDScaleResponse {
        val buffer = DataBuffer(bytes)
        val flagBits = BitSet.valueOf(bytes)

        var pos = 0

        // Offset 0 : uint8
        val flag = buffer.getIntValue(FORMAT_UINT8, 0)
        // toBinaryString drops leading zeros. For a flag of 1 the string is "1", so only the
        // weight branch runs and timestamp is not assigned here at all, not even to the current
        // time.
        val flagStr = Integer.toBinaryString(flag)

        // Bit 0
        val unit = flagBits.get(UNIT_IMPERIAL_BIT)
        // Bit 1
        val hasTimestamp = flagBits.get(HAS_TIMESTAMP_BIT)
        // Bit 2
        val hasUserId = flagBits.get(HAS_USERID_BIT)

        val response =
            ANDScaleResponse(unit, hasTimestamp, hasUserId, false)

        // Walk the flag bits from the least significant one (rightmost character) upwards
        for (i in flagStr.length downTo 1) {
            val bitValue = flagStr.substring(i - 1, i)

            when (i) {
                // Bit 0
                flagStr.length -> {
                    // Worked example: a raw value of 14000 with bit 0 clear gives 14000 × 0.005 =
                    // 70.0, and with bit 0 set it gives 140.0.
                    val division = if (legacy) {
                        0.1
                    } else if (bitValue == "0") {
                        0.005
                    } else {
                        0.01
                    }

                    // ++pos skips the flag byte, so the weight is read at offset 1 and pos ends at
                    // 3.
                    val value = buffer.getIntValue(FORMAT_UINT16, ++pos).toDouble()

                    Timber.d("Scale value: $value")
                    response.weight = value.times(division)
                    // skip the 2-byte weight value
                    pos += 2
                }
                // Bit 1
                flagStr.length - 1 -> {
                    if (bitValue == "1") {
                        val Y = buffer.getIntValue(FORMAT_UINT16, pos)
                        Timber.d("Y: %04d", Y)
                        pos += 2

                        val M = buffer.getIntValue(FORMAT_UINT8, pos++)
                        Timber.d("M : %02d", M)

                        val D = buffer.getIntValue(FORMAT_UINT8, pos++)
                        Timber.d("D : %02d", D)

                        val H = buffer.getIntValue(FORMAT_UINT8, pos++)
                        Timber.d("H: %02d", H)

                        val m = buffer.getIntValue(FORMAT_UINT8, pos++)
                        Timber.d("M : %02d", m)

                        val s = buffer.getIntValue(FORMAT_UINT8, pos++)
                        Timber.d("S : %02d", s)

                        val calendar = Calendar.getInstance()
                        // Calendar months start at zero, hence M - 1. set does not clear the
                        // millisecond field, so it keeps the value from getInstance.
                        calendar.set(Y, M - 1, D, H, m, s)

                        response.timestamp = calendar.timeInMillis
                    } else {
                        response.timestamp = Calendar.getInstance(Locale.getDefault()).timeInMillis
                    }

                }
                // Bit 2
                flagStr.length - 2 -> {
                    if (bitValue == "1") {
                        // This is offset 10 when a timestamp came before it, and offset 3
                        // otherwise.
                        val IDG = buffer.getIntValue(FORMAT_UINT8, pos)
                        Timber.d("ID : %02d", IDG)
                        response.userId = IDG
                        pos++
                    }
                }
                // Bit 3
                flagStr.length - 3 -> {
                    if (bitValue == "1") {
                    }
                }
            }
        }
        return response
    }
}
