package com.obvero.core.devices.device_api.holter.vitom

/**
 * A device packet: cmd is 0x00 (accepted) or 0x01 (refused, e.g. no such file), pkgNo its
 * package number, content its payload.
 */
class CheckMeResponse(buf: ByteArray) {
    val cmd: Int = buf[1].toInt() and 0xFF
    val pkgNo: Int = CheckMePackets.u16(buf, 3)
    val content: ByteArray = buf.copyOfRange(CheckMePackets.HEADER_SIZE, CheckMePackets.HEADER_SIZE + CheckMePackets.u16(buf, 5))
}
