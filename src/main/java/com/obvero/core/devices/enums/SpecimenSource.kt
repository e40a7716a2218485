package com.obvero.core.devices.enums

import com.obvero.core.devices.DeviceConstants

/**
 * Blood specimen a glucose reading was taken from; code as stored in the record, key as sent in
 * frames and kept in the history table.
 */
enum class SpecimenSource(val code: String, val key: Int) {
    WHOLE_BLOOD(DeviceConstants.SPECIMEN.WHOLE_BLOOD, 1),
    PLASMA(DeviceConstants.SPECIMEN.PLASMA, 2),
    SERUM(DeviceConstants.SPECIMEN.SERUM, 3);

    companion object {
        /** An unknown or missing code counts as WHOLE_BLOOD, the specimen every meter here reads. */
        @JvmStatic
        fun fromCode(code: String?): SpecimenSource = entries.find { it.code == code } ?: WHOLE_BLOOD

        @JvmStatic
        fun fromKey(key: Int): SpecimenSource? = entries.find { it.key == key }
    }
}
