package com.obvero.core.devices.device_api.holter.vitom

/** Asks for one package of the open file. */
class ReadContentPkg(private val pkgNo: Int) {
    fun getBuf(): ByteArray = CheckMePackets.build(CheckMePackets.CMD_READ_CONTENT, pkgNo)
}
