package com.obvero.core.devices.device_api.pedometer.and987

/**
 * Commands written to AndConstants.PP_COMMAND. A frame is its opcode followed by its arguments;
 * the pedometer answers on PP_NOTIFY with a frame starting with the same opcode.
 */
object AND987Cmd {
    const val OP_TIME: Byte = 0x01
    const val OP_PEDOMETER_INFO: Byte = 0x02

    /** Asks for the clock check; the answer is OP_TIME and a status byte (0 = in sync). */
    @JvmStatic
    fun readTime(): ByteArray = byteArrayOf(OP_TIME)

    /** Asks for the step count; the answer is OP_PEDOMETER_INFO and the steps (uint32, low byte first). */
    @JvmStatic
    fun pedometerInfo(): ByteArray = byteArrayOf(OP_PEDOMETER_INFO)
}
