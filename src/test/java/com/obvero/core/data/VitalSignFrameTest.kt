package com.obvero.core.data

import com.obvero.core.data.api.request.DmpQuestion
import com.obvero.core.data.api.request.VitalSignInfo
import com.obvero.core.data.model.VSCapability
import com.obvero.core.devices.enums.DMPResponseType
import com.obvero.core.devices.enums.DeviceModel
import com.obvero.omh.HealthUnits
import com.obvero.omh.schema.custom.InputType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer
import java.nio.ByteOrder

class VitalSignFrameTest {

    private fun le(value: Long, size: Int) =
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array().copyOfRange(0, size)

    private val reading = VitalSignInfo(
        isVitalSignValid = true,
        preConditions = listOf(DmpQuestion("12", "true", "bool"))
    ).apply {
        vitalSign = VSCapability.HEART_RATE.value
        ssid = 0x0102030405060708L
        hwid = "6957239010204844032"
        deviceModel = DeviceModel.BPMA.code
        value = 72
        unit = HealthUnits.BPM
        inputType = InputType.WIRELESS.code
        endDateTime = 1_662_619_772_277L
    }

    @Test
    fun baseFrameHoldsEachFieldAtItsOffset() {
        val frame = reading.toBuffer()
        assertEquals(0x01.toByte(), frame[0])
        assertArrayEquals(le(0x0102030405060708L, 6), frame.copyOfRange(1, 7))
        assertArrayEquals(le(6957239010204844032L, 8), frame.copyOfRange(7, 15))
        assertArrayEquals(le(DeviceModel.BPMA.key.toLong(), 2), frame.copyOfRange(15, 17))
        assertArrayEquals(le(72_000L, 4), frame.copyOfRange(17, 21))
        assertEquals(HealthUnits.BPM.key.toByte(), frame[21])
        assertEquals(InputType.WIRELESS.key.toByte(), frame[22])
        assertArrayEquals(le(1_662_619_772_277L, 6), frame.copyOfRange(23, 29))
        assertArrayEquals(byteArrayOf(0, 0, 0), frame.copyOfRange(29, 32))
    }

    @Test
    fun conditionsFollowTheBaseFrameWithTheirCounts() {
        val frame = reading.toBuffer()
        // validity, pre-condition count, question id 12, answer type and answer, post-condition count
        val tail = byteArrayOf(1, 1, 12, 0, DMPResponseType.BOOLEAN.key.toByte(), 1, 0)
        assertArrayEquals(tail, frame.copyOfRange(32, frame.size))
    }
}
