package com.obvero.core.devices.device_api.holter

import com.obvero.core.devices.device_api.holter.vitom.CheckMeResponse
import com.obvero.core.devices.device_api.holter.vitom.CheckMePackets

/**
 * A file being read from the monitor: bytes not yet parsed (pool), the packages still to ask for
 * and the content gathered so far.
 */
class ReadFileTask(val fileName: String) {
    enum class CmdState { INITIAL, ON_GOING, FINISH, DEVICE_INFO }
    enum class Status { PROCESS, FINISHED }

    var cmdState = CmdState.INITIAL
    var status = Status.PROCESS
    var pool = ByteArray(0)
    var fileData = ByteArray(0)
        private set
    var fileSize = 0
        private set
    /** Index of the last package of the file. */
    var pkgTotal = 0
        private set
    var currentPkg = 0
        private set
    /** 0 when the file was read, 1 when the device refused it; -1 while unknown. */
    var result = -1

    fun addPool(bytes: ByteArray) {
        pool += bytes
    }

    /** Takes the file size from the answer to the start command. */
    fun configReadFileTask(response: CheckMeResponse) {
        fileSize = if (response.content.size >= 4) CheckMePackets.u32(response.content, 0) else 0
        pkgTotal = if (fileSize > 0) (fileSize - 1) / PKG_SIZE else 0
        currentPkg = 0
    }

    fun increasePkg() {
        currentPkg++
    }

    fun addFileData(bytes: ByteArray) {
        fileData += bytes
    }

    fun isFileDataEmpty() = fileData.isEmpty()

    companion object {
        /** Content bytes per package. */
        const val PKG_SIZE = 512
    }
}
