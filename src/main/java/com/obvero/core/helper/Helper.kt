package com.obvero.core.helper

import android.content.Context
import androidx.core.content.res.ResourcesCompat

object Helper {
    /**
     * Convert a byte array to a UInt.
     */
    fun toUInt(bytes: ByteArray): Int {
        var result = 0
        for (i in bytes.indices) {
            val byte = bytes[i]
            val unsignedByte = unsigned(byte)
            result += unsignedByte shl (8 * i)
        }
        return result
    }

    /**
     * Implements a bitwise NOT operation on the unsigned 8-bit integer interpretation of the input byte.
     */
    private fun Byte.inv(): Byte {
        // -1 is being used as a bit mask of all 1s
        return this.toInt().inv().and(-1).toByte()
    }

    /**
     * Converts a byte to an unsigned Int value.
     */
    @JvmStatic
    fun unsigned(b: Byte): Int {
        var intValue = b.toInt()
        if (intValue < 0) {
            // Adds 256 in total to map negative bytes into 128..255
            intValue += 255
            intValue++
        }
        return intValue
    }

    /**
     * Gets a color resource for the context's theme.
     */
    @JvmStatic
    fun getCompatColor(context: Context, color: Int): Int {
        return ResourcesCompat.getColor(context.resources, color, context.theme)
    }

    /**
     * Function to convert a Throwable to a Result failure.
     */
    @JvmStatic
    fun toResultFailure(throwable: Throwable): Result<Nothing> = Result.failure(throwable)
}
