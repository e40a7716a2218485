package com.obvero.core.devices.device_api.pedometer.and987

import com.obvero.core.devices.device_api.core.DataBuffer

object AND987DataParser {
    /** Steps of a pedometer-info frame: uint32 after the opcode, low byte first. */
    @JvmStatic
    fun parsePedometerInfo(bytes: ByteArray): Int = DataBuffer(bytes).getIntValue(DataBuffer.FORMAT_UINT32, 1)
}
