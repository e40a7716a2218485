package com.obvero.core.data.api.request

import com.rjakar.rxcom.model.SerialRequest
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A DMP submission as it goes out over the phone line.
 */
class DmpSubmitPayload(
    key: String,
    version: Int,
    packetId: Int,
    userId: Long,
    companyId: Int,
    val enrollmentId: String,
    val dmpTemplateId: String,
    val vitalSigns: List<VitalSignInfo>?,
    val questionnaire: List<DmpQuestion>?,
    val submissionPlatform: Int,
    val submissionTime: Long?,
    val appVersion: String?
) : SerialRequest(key, version, packetId, userId, companyId) {

    /**
     * Little-endian: enrollment id, template id (each a 2-byte length, then UTF-8), platform (1),
     * submission time (low 6 bytes of the ms time, 0 when unknown), app version (as the ids),
     * then the vital signs and the questionnaire answers, each list a 1-byte count followed by
     * each item's own frame.
     */
    override fun toBuffer(): ByteArray {
        val time = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(submissionTime ?: 0L)
            .array().copyOfRange(0, 6)
        var data = text(enrollmentId) + text(dmpTemplateId) + byteArrayOf(submissionPlatform.toByte()) + time +
                text(appVersion ?: "")
        data += byteArrayOf((vitalSigns?.size ?: 0).toByte())
        vitalSigns?.forEach { data += it.toBuffer() }
        data += byteArrayOf((questionnaire?.size ?: 0).toByte())
        questionnaire?.forEach { data += it.toBuffer() }
        return data
    }
}

/** A text field of a phone-line frame: its UTF-8 length in 2 little-endian bytes, then the bytes. */
internal fun text(value: String): ByteArray {
    val bytes = value.toByteArray(Charsets.UTF_8)
    return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(bytes.size.toShort()).array() + bytes
}
