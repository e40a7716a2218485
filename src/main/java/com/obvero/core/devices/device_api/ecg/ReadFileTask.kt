package com.obvero.core.devices.device_api.ecg

/**
 * One exchange with the recorder (a file read, the file list or a real-time packet): bytes not
 * yet parsed (pool) and the content gathered so far.
 */
class ReadFileTask(val fileName: String) {
    enum class CmdState { INITIAL, ON_GOING, FINISH, FILE_LIST, REAL_TIME }
    enum class Status { PROCESS, FINISHED }

    var cmdState = CmdState.INITIAL
    var status = Status.PROCESS
    var pool = ByteArray(0)
    var fileData = ByteArray(0)
    var totalFileSize = 0
        private set
    /** 0 when the file was read, 1 when the recorder refused it; -1 while unknown. */
    private var result = -1

    fun addPool(bytes: ByteArray) {
        pool += bytes
    }

    /** Takes the file size from the answer to the read-start command. */
    fun configReadFileTask(response: Er1BleResponse.Er1Response, totalSize: Int) {
        totalFileSize = totalSize
    }

    fun setResult(value: Int) {
        result = value
    }

    fun getResult(): Int = result

    fun addFileData(bytes: ByteArray) {
        fileData += bytes
    }

    fun isFileDataEmpty() = fileData.isEmpty()
}
