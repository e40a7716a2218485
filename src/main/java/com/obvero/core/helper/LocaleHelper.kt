package com.obvero.core.helper

import android.content.Context
import androidx.annotation.StringRes
import com.obvero.core.constant.Constants
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date and time texts in the user's language.
 */
object LocaleHelper {

    private fun format(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /**
     * When a device was paired, e.g. "May 01, 2024 08:30".
     */
    @JvmStatic
    fun getDisplayPairTime(time: Long?): String = format(time ?: 0L, Constants.FULL_DATETIME_FORMAT)

    /**
     * A day title, e.g. "Wed, 01 May 2024".
     */
    @JvmStatic
    fun formatTimeEEE(time: Long): String = format(time, Constants.SMALL_EEE_FORMAT)

    /**
     * A 12-hour clock time, e.g. "08:30 PM".
     */
    @JvmStatic
    fun formatTimeAA(time: Long?): String = format(time ?: 0L, Constants.TIME_AA_FORMAT)

    /**
     * The day as "yyyy-MM-dd", used to group records by day.
     */
    @JvmStatic
    fun formatTimeYYMMDDDD(time: Long): String = format(time, Constants.FULL_YYYYMMDD_FORMAT)

    /**
     * Puts the localized time into a text resource with one %s slot, e.g. "Updated: %s".
     */
    @JvmStatic
    fun formatLocaleTimeString(context: Context, @StringRes textRes: Int, time: Long): String =
        context.getString(textRes, format(time, Constants.FULL_DATE_TIME_FORMAT))
}
