package com.obvero.core.data.api.request

import com.rjakar.rxcom.model.SerialRequest

/**
 * A password change as it goes out over the phone line.
 */
class DmpChangePwdRequest(
    key: String,
    version: Int,
    packetId: Int,
    userId: Long,
    companyId: Int,
    val current: String,
    val new: String
) : SerialRequest(key, version, packetId, userId, companyId) {

    /** The current password, then the new one, each a 2-byte little-endian length and UTF-8. */
    override fun toBuffer(): ByteArray = text(current) + text(new)
}
