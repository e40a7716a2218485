package com.obvero.core.devices.device_api.band.v19

import java.util.UUID

/**
 * The V19 band's command channel: commands are written to CMD_CHAR_UUID, readings arrive as
 * notifications on DATA_CHAR_UUID. A command is its opcode and 0x01 (start) or 0x00 (stop); a
 * reading frame is a status byte (0xE1..0xE8 while the band is busy or off the wrist) then the
 * values: pulse in byte 1, SpO2 in byte 1, or systolic in byte 1 and diastolic in byte 2.
 */
object Constants {
    val CMD_CHAR_UUID: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    val DATA_CHAR_UUID: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")

    private const val OP_PULSE: Byte = 0xD1.toByte()
    private const val OP_BLOOD_PRESSURE: Byte = 0xD2.toByte()
    private const val OP_SPO2: Byte = 0xD3.toByte()

    val START_BPM_CMD = byteArrayOf(OP_PULSE, 0x01)
    val STOP_BPM_CMD = byteArrayOf(OP_PULSE, 0x00)
    val START_BP_CMD = byteArrayOf(OP_BLOOD_PRESSURE, 0x01)
    val STOP_BP_CMD = byteArrayOf(OP_BLOOD_PRESSURE, 0x00)
    val START_SPO2H_CMD = byteArrayOf(OP_SPO2, 0x01)
    val STOP_SPO2H_CMD = byteArrayOf(OP_SPO2, 0x00)
}
