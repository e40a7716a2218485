package com.obvero.core.devices.enums

/**
 * A DMP answer given as a fixed choice; key is the byte sent for it.
 */
enum class DMPChoice(val code: String, val key: Int) {
    YES("yes", 1),
    NO("no", 2);

    companion object {
        /** Matches the answer text ignoring case; null when it is not one of the choices. */
        @JvmStatic
        fun fromCode(code: String?): DMPChoice? = entries.find { it.code.equals(code, ignoreCase = true) }
    }
}
