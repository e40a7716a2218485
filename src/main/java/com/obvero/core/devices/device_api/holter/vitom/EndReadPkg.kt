package com.obvero.core.devices.device_api.holter.vitom

/** Closes the open file. */
class EndReadPkg {
    fun getBuf(): ByteArray = CheckMePackets.build(CheckMePackets.CMD_END_READ, 0)
}
