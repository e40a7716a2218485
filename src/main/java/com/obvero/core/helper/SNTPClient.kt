package com.obvero.core.helper

import io.reactivex.rxjava3.core.Single
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Reads the current time from an NTP server (RFC 4330, client mode).
 */
object SNTPClient {
    /** The system property "rpm.ntp.host" points the client at another NTP server. */
    private val NTP_HOST: String = System.getProperty("rpm.ntp.host") ?: "pool.ntp.org"
    private const val NTP_PORT = 123
    private const val TIMEOUT_MS = 10_000
    private const val PACKET_SIZE = 48
    private const val TRANSMIT_TIME_OFFSET = 40
    private const val ORIGINATE_TIME_OFFSET = 24
    private const val RECEIVE_TIME_OFFSET = 32
    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01. */
    private const val OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L

    /**
     * The server's time now, in milliseconds since 1970, corrected by half the round trip.
     */
    @JvmStatic
    fun fetchTime(): Single<Long> = Single.fromCallable { requestTime(NTP_HOST) }

    @JvmStatic
    fun requestTime(host: String): Long {
        DatagramSocket().use { socket ->
            socket.soTimeout = TIMEOUT_MS
            val address = InetAddress.getByName(host)
            val buffer = ByteArray(PACKET_SIZE)
            // LI = 0, version = 3, mode = 3 (client)
            buffer[0] = (3 or (3 shl 3)).toByte()
            val requestTime = System.currentTimeMillis()
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime)
            socket.send(DatagramPacket(buffer, buffer.size, address, NTP_PORT))

            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            val responseTime = System.currentTimeMillis()

            val originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET)
            val receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET)
            val transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET)
            val clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2
            return responseTime + clockOffset
        }
    }

    private fun read32(buffer: ByteArray, offset: Int): Long {
        var value = 0L
        for (i in 0 until 4) value = (value shl 8) or (buffer[offset + i].toLong() and 0xFF)
        return value
    }

    internal fun readTimeStamp(buffer: ByteArray, offset: Int): Long {
        val seconds = read32(buffer, offset)
        val fraction = read32(buffer, offset + 4)
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L
    }

    internal fun writeTimeStamp(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000L + OFFSET_1900_TO_1970
        val fraction = (time % 1000L) * 0x100000000L / 1000L
        for (i in 0 until 4) buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
        for (i in 0 until 4) buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
    }
}
