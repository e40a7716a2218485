// Part of the replacement for com.rjakar.rxcom (not served): one measurement sent through the
// phone line, with the bytes it is sent as.
package com.rjakar.rxcom.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

class HealthDataPayload(
    key: String,
    version: Int,
    packetId: Int,
    userId: Long,
    companyId: Int,
    val isSlowData: Boolean,
    val hwId: Long,
    val created: Long,
    val measureTime: Long,
    val sessionId: Long,
    val heartRate: Int? = null,
    val spo2: Int? = null,
    val pi: Float? = null,
    val systolic: Int? = null,
    val diastolic: Int? = null,
    val weight: Float? = null,
    val bgl: Int? = null,
    val tmp: Float? = null,
    val stepCount: Int? = null
) : SerialRequest(key, version, packetId, userId, companyId) {

    /**
     * Little-endian: slow-data flag (1), hwId (8), created, measureTime and sessionId (6 bytes
     * each, the low 48 bits of the ms time), count of values (1), then per value its code (1) and
     * the value x 1000 as int32 (4). Codes: heart rate 1, SpO2 2, PI 3, systolic 4, diastolic 5,
     * weight 6, glucose 7, temperature 8, steps 16.
     */
    override fun toBuffer(): ByteArray {
        val values = listOfNotNull(
            heartRate?.let { 0x01 to it * 1000 },
            spo2?.let { 0x02 to it * 1000 },
            pi?.let { 0x03 to (it * 1000).toInt() },
            systolic?.let { 0x04 to it * 1000 },
            diastolic?.let { 0x05 to it * 1000 },
            weight?.let { 0x06 to (it * 1000).toInt() },
            bgl?.let { 0x07 to it * 1000 },
            tmp?.let { 0x08 to (it * 1000).toInt() },
            stepCount?.let { 0x10 to it * 1000 }
        )
        val buffer = ByteBuffer.allocate(1 + 8 + 6 * 3 + 1 + values.size * 5).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(if (isSlowData) 1 else 0)
        buffer.putLong(hwId)
        listOf(created, measureTime, sessionId).forEach { buffer.put(low48(it)) }
        buffer.put(values.size.toByte())
        values.forEach { (code, value) -> buffer.put(code.toByte()).putInt(value) }
        return buffer.array()
    }

    private fun low48(time: Long): ByteArray =
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(time).array().copyOfRange(0, 6)
}
