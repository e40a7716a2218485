// Part of the replacement for com.rjakar.rxcom (USB serial library for the phone-line modem, not
// served): the one-byte answers the modem gives to a request.
package com.rjakar.rxcom.model

enum class SerialResponseCode(val code: Int) {
    ACK(0x06),
    NACK(0x15),
    UNAUTHORIZED(0x41)
}
