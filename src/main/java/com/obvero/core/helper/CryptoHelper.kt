package com.obvero.core.helper

import java.security.MessageDigest
import java.util.Locale

/**
 * Device identifiers. A hwid is a MAC-like text of 6 hex bytes ("B0:B1:13:3E:62:D9"); its number
 * form is those 48 bits as a Long (0xB0B1133E62D9).
 */
object CryptoHelper {

    /**
     * The number form of a hwid, e.g. "00:00:00:AB:CD:EF" gives 0xABCDEF. Separators are ignored;
     * null, empty or non-hex text gives 0.
     */
    @JvmStatic
    fun getNumberHwid(hwid: String?): Long {
        val hex = hwid?.filter { it != ':' && it != '-' }?.takeIf { it.isNotEmpty() } ?: return 0L
        return hex.takeLast(12).toLongOrNull(16) ?: 0L
    }

    /**
     * A hwid made from a serial number or other stable text: the first 6 bytes of its SHA-256, as
     * "AA:BB:CC:DD:EE:FF". Null or blank text gives an empty hwid.
     */
    @JvmStatic
    fun generateHwid(source: String?): String {
        if (source.isNullOrBlank()) return ""
        val digest = MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
        return digest.take(6).joinToString(":") { String.format(Locale.US, "%02X", it.toInt() and 0xFF) }
    }

    /**
     * The device id of a hwid (its number form).
     */
    @JvmStatic
    fun getDeviceID(hwid: String?): Long = getNumberHwid(hwid)

    /**
     * SHA-256 of the text as lower-case hex; null text gives null.
     */
    @JvmStatic
    fun hash(text: String?): String? {
        text ?: return null
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format(Locale.US, "%02x", it.toInt() and 0xFF) }
    }
}
