// Part of the replacement for com.rjakar.rxcom (not served): a request sent to the backend through
// the phone-line modem. key identifies the request (a second one with the same key is refused
// while the first is queued); packetId orders the queue and matches the answer to the request.
package com.rjakar.rxcom.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

abstract class SerialRequest(
    val key: String,
    val version: Int,
    val packetId: Int,
    val userId: Long,
    val companyId: Int
) {
    /**
     * The request's own bytes (after the common header).
     */
    abstract fun toBuffer(): ByteArray

    /**
     * Common header, little-endian: type (1), version (1), packetId (4), userId (8),
     * companyId (4); then toBuffer().
     */
    fun toFrame(type: Int): ByteArray {
        val header = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
            .put(type.toByte())
            .put(version.toByte())
            .putInt(packetId)
            .putLong(userId)
            .putInt(companyId)
            .array()
        return header + toBuffer()
    }
}
