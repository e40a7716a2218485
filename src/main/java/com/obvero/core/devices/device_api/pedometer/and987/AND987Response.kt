/*
 * Classifies pedometer notification frames by opcode and length before parsing.
 */
package com.obvero.core.devices.device_api.pedometer.and987

/**
 * Recognises the frames the pedometer sends on AndConstants.PP_NOTIFY (see AND987Cmd).
 */
object AND987Response {
    private const val STATUS_OK: Byte = 0x00

    @JvmStatic
    fun isSyncTimeBytes(bytes: ByteArray): Boolean = bytes.isNotEmpty() && bytes[0] == AND987Cmd.OP_TIME

    /**
     * True only for the OP_TIME opcode followed by a 0x00 status; a lone opcode byte gives false.
     */
    @JvmStatic
    fun isSyncTimeSuccess(bytes: ByteArray): Boolean =
        isSyncTimeBytes(bytes) && bytes.size > 1 && bytes[1] == STATUS_OK

    /**
     * Needs five bytes: the opcode plus the uint32 that AND987DataParser reads from offset 1.
     */
    @JvmStatic
    fun isSteps(bytes: ByteArray): Boolean =
        bytes.size >= 5 && bytes[0] == AND987Cmd.OP_PEDOMETER_INFO
}
