package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates are stored as ISO 8601 text in local time, to the second. Text with more after the
 * seconds (milliseconds, a zone letter) still parses; the rest is ignored.
 */
object TimestampConverter {

    private const val FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * Null for null or text that is not a date.
     */
    @TypeConverter
    @JvmStatic
    fun fromTimestamp(value: String?): Date? {
        value ?: return null
        return try {
            SimpleDateFormat(FORMAT, Locale.ENGLISH).parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    @TypeConverter
    @JvmStatic
    fun toString(date: Date?): String? {
        date ?: return null
        return SimpleDateFormat(FORMAT, Locale.ENGLISH).format(date)
    }

    /**
     * Reads a UTC time and writes the same moment in the device's time zone, in the stored format.
     * For example "2024-03-01T10:00:00.000Z" gives "2024-03-01T17:00:00" at UTC+7. Null when the
     * text is missing or not a date.
     */
    @JvmStatic
    fun uTCToLocal(currentDate: String?): String? {
        currentDate ?: return null
        val utcFormat = SimpleDateFormat(FORMAT, Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val date = try {
            utcFormat.parse(currentDate)
        } catch (e: ParseException) {
            return null
        }
        return SimpleDateFormat(FORMAT, Locale.ENGLISH).format(date!!)
    }
}
