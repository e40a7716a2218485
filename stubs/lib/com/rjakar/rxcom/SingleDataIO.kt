// Part of the replacement for com.rjakar.rxcom (not served): one request at a time over the USB
// bulk endpoints of the modem. A plain stand-in for the modem protocol: each request goes as one
// frame (STX, length, phone number, request frame, XOR checksum, ETX) and the modem answers with
// one SerialResponseCode byte.
package com.rjakar.rxcom

import android.hardware.usb.UsbDeviceConnection
import com.rjakar.rxcom.exception.UnAuthorizedException
import com.rjakar.rxcom.model.HealthDataPayload
import com.rjakar.rxcom.model.SerialRequest
import com.rjakar.rxcom.model.SerialResponseCode
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SingleDataIO(private val serialManager: SerialManager, private val phoneNumber: String) : SerialDataIO {
    private var started = false
    private var connection: UsbDeviceConnection? = null

    override fun start() {
        started = true
    }

    override fun stop(): Completable = Completable.fromAction {
        started = false
        connection = null
    }

    override fun setupConnection(): Single<Boolean> = Single.fromCallable {
        open()
        true
    }

    override fun writeRequest(request: SerialRequest): Single<Int> = Single.fromCallable {
        if (!started) throw IOException("serial IO is not started")
        val device = serialManager.connectibleDevice ?: throw IOException("device not found")
        val usb = open()
        val (out, input) = (serialManager as? SerialManagerImpl)?.endpoints(device)
            ?: throw IOException("device has no bulk endpoints")
        val frame = frame(request)
        if (usb.bulkTransfer(out, frame, frame.size, TIMEOUT_MS) != frame.size) {
            throw IOException("write failed")
        }
        val answer = ByteArray(1)
        if (usb.bulkTransfer(input, answer, 1, TIMEOUT_MS) != 1) throw IOException("no answer from modem")
        val code = answer[0].toInt() and 0xFF
        if (code == SerialResponseCode.UNAUTHORIZED.code) throw UnAuthorizedException()
        code
    }

    private fun open(): UsbDeviceConnection {
        connection?.let { return it }
        val device = serialManager.connectibleDevice ?: throw IOException("device not found")
        return (serialManager.connect(device) ?: throw IOException("can not open ${device.deviceName}"))
            .also { connection = it }
    }

    internal fun frame(request: SerialRequest): ByteArray {
        val type = if (request is HealthDataPayload) TYPE_HEALTH_DATA else TYPE_OTHER
        val number = phoneNumber.toByteArray(Charsets.US_ASCII)
        val body = byteArrayOf(number.size.toByte()) + number + request.toFrame(type)
        val length = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(body.size.toShort()).array()
        val checksum = body.fold(0) { acc, b -> acc xor (b.toInt() and 0xFF) }.toByte()
        return byteArrayOf(STX) + length + body + byteArrayOf(checksum, ETX)
    }

    companion object {
        private const val STX: Byte = 0x02
        private const val ETX: Byte = 0x03
        private const val TYPE_HEALTH_DATA = 0x01
        private const val TYPE_OTHER = 0x02
        private const val TIMEOUT_MS = 30_000
    }
}
