package com.obvero.core.devices.device_api.holter.vitom

/** Opens a file for reading; the payload is the file name, zero-terminated. */
class StartReadPkg(private val fileName: String) {
    fun getBuf(): ByteArray =
        CheckMePackets.build(CheckMePackets.CMD_START_READ, 0, fileName.toByteArray(Charsets.US_ASCII) + 0)
}
