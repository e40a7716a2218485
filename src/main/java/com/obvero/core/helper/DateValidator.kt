package com.obvero.core.helper

import com.obvero.core.constant.Constants
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateValidator {

    /**
     * A real date in the "MM/dd/yyyy" form, not in the future; e.g. "02/30/2000" is not valid.
     */
    @JvmStatic
    fun isDateInputValid(value: String?): Boolean {
        if (value == null || !Regex("\\d{2}/\\d{2}/\\d{4}").matches(value)) return false
        val format = SimpleDateFormat(Constants.MM_DD_YY, Locale.US).apply { isLenient = false }
        val date = try {
            format.parse(value)
        } catch (e: ParseException) {
            null
        } ?: return false
        return !date.after(Date())
    }
}
