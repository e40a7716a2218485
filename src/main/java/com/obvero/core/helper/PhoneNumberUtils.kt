package com.obvero.core.helper

import java.util.Locale

/**
 * Phone numbers as typed by the user: "+" then 8 to 15 digits (E.164), or a national number of
 * 8 to 15 digits; spaces, dashes, dots and brackets are allowed.
 */
object PhoneNumberUtils {
    private val E164 = Regex("^\\+[1-9]\\d{7,14}$")

    private fun clean(phone: String): String = phone.trim().replace(Regex("[\\s\\-().]"), "")

    @JvmStatic
    fun isPhoneNumberValid(phone: String?): Boolean {
        if (phone.isNullOrBlank()) return false
        val cleaned = clean(phone)
        return if (cleaned.startsWith("+")) E164.matches(cleaned)
        else cleaned.all { it.isDigit() } && cleaned.length in 8..15
    }

    /**
     * The number in E.164 form, e.g. "+1 (555) 123-4567" gives "+15551234567". A national number
     * is placed in the phone's country; null when that is not possible.
     */
    @JvmStatic
    fun getE164PhoneNumber(phone: String?): String? {
        if (!isPhoneNumberValid(phone)) return null
        val cleaned = clean(phone!!)
        if (cleaned.startsWith("+")) return cleaned
        return android.telephony.PhoneNumberUtils.formatNumberToE164(cleaned, Locale.getDefault().country)
    }
}
