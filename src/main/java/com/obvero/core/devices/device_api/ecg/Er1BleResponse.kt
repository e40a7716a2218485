package com.obvero.core.devices.device_api.ecg

import com.obvero.core.devices.device_api.ecg.bean.FileBean
import com.obvero.core.devices.device_api.ecg.format.FileInfo

/**
 * Reads the recorder's answers: header 0xA5, command, inverted command, package type (0x01 =
 * done), sequence number, payload length (uint16), payload, CRC-8.
 */
class Er1BleResponse {

    class Er1Response(bytes: ByteArray) {
        val cmd: Int = bytes[1].toInt() and 0xFF
        val pkgType: Int = bytes[3].toInt() and 0xFF
        val pkgNo: Int = bytes[4].toInt() and 0xFF
        val len: Int = (bytes[5].toInt() and 0xFF) or ((bytes[6].toInt() and 0xFF) shl 8)
        val content: ByteArray = bytes.copyOfRange(7, 7 + len)
    }

    /**
     * The file list: a count byte, then FileBean.ENTRY_SIZE-byte entries (name, size, CRC).
     */
    class FileList(content: ByteArray) {
        val fileList: List<ByteArray> = if (content.isEmpty()) emptyList() else
            (0 until minOf(content[0].toInt() and 0xFF, (content.size - 1) / FileBean.ENTRY_SIZE)).map {
                content.copyOfRange(1 + it * FileBean.ENTRY_SIZE, 1 + (it + 1) * FileBean.ENTRY_SIZE)
            }

        fun toFileInfo(): FileInfo = FileInfo(fileList.map { FileBean(it) })
    }

    fun getEr1Response(bytes: ByteArray): Er1Response = Er1Response(bytes)

    fun getFileList(content: ByteArray): FileList = FileList(content)
}
