/*
 * Checks how the SpO2 drivers turn raw oximeter frames into OxygenRecord results. The stream tests
 * subscribe to a driver's measureOxySaturation() first. They then connect a BlePeer for the same
 * MAC on the same BleModule and push notifications, so each frame goes through the driver's own
 * parsing into the test observer. The other tests call the parsers directly: NoninDataParser with
 * an AtomicLong that carries one record's end into the next record's start, SensorData and
 * parseFromTempPleths for the Andesfit frames, and BerryMedSPO2Data with OxygenRecord.
 */
package com.obvero.core.devices

import com.obvero.core.ble.BleModule
import com.obvero.core.devices.device_api.spo2.AndesfitSPO2B06
import com.obvero.core.devices.device_api.spo2.AndesfitSPO2B06.SensorData
import com.obvero.core.devices.device_api.spo2.ErrorMessage
import com.obvero.core.devices.device_api.spo2.OxygenRecord
import com.obvero.core.devices.device_api.spo2.berrymed.BerryMedSPO2Data
import com.obvero.core.devices.device_api.spo2.nonin_3230.Nonin3230Spo2
import com.obvero.core.devices.device_api.spo2.nonin_3230.NoninDataParser
import com.obvero.core.exceptions.NotWearingDeviceException
import com.obvero.omh.schema.Point
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Spo2DriversTest {

    /**
     * Each Int keeps only its low 8 bits, so 0x80, 200 or 255 become negative bytes that the
     * parsers must read as unsigned; 255 and -1 give the same byte.
     */
    private fun bytes(vararg b: Int) = b.map { it.toByte() }.toByteArray()

    /** Nonin frame: length, status, battery, PI (hundredths, big-endian), counter, SpO2, pulse (big-endian). */
    private fun nonin(pi: Int, spo2: Int, pulse: Int) =
        bytes(0x0A, 0x00, 0x1E, pi shr 8, pi and 0xFF, 0x00, 0x01, spo2, pulse shr 8, pulse and 0xFF)

    @Test
    fun andesfitDataFramesGiveSpo2PulseAndPleth() {
        val mac = "00:11:22:33:44:77"
        val ble = BleModule(RuntimeEnvironment.getApplication())
        val records = AndesfitSPO2B06(ble, mac).measureOxySaturation().test()
        val data = UUID.fromString("CDEACB81-5235-4C07-8846-93A37EE6B86D")
        val peer = BlePeer(ble.getBluetoothDevice(mac))
            .service(UUID.fromString("CDEACB80-5235-4C07-8846-93A37EE6B86D"), data to BlePeer.NOTIFY)
            .connect()

        // 0x80 frames carry pleth samples and yield no record; 0x81 frames carry heart rate, SpO2
        // and PI in tenths, so 72, 97, 15 reads as heart rate 72, SpO2 97 and PI 1.5.
        peer.notify(data, bytes(0x80, 10, 20, 30, 0))
        peer.notify(data, bytes(0x81, 72, 97, 15, 0))
        peer.notify(data, bytes(0x80, 40, 0x7F, 200, 50, 0))
        peer.notify(data, bytes(0x81, 130, 98, 20, 0))
        peer.notify(data, bytes(0x81, 255, 98, 20, 0))

        records.awaitCount(3)
        val (first, second, noFinger) = records.values()
        // the first pleth batch is dropped; the next one is kept without 0x7F and the frame's last byte
        assertEquals(listOf(97, 72, 1.5, 0), first.response()!!.let { listOf(it.oxy, it.heartRate, it.pi, it.pleths.size) })
        val record = second.response()!!
        assertEquals(listOf(98, 130, 2.0), listOf(record.oxy, record.heartRate, record.pi))
        assertEquals(listOf(40, 200, 50), record.pleths.map { it.value })
        assertEquals(first.response()!!.to, record.from)
        // Heart rate 255 makes the frame unusable, and the driver emits NotWearingDeviceException
        // for it rather than skipping it.
        assertTrue(noFinger.error() is NotWearingDeviceException)
        records.dispose()
    }

    @Test
    fun noninFramesGiveRecordsAndABadFrameDoesNotEndTheStream() {
        val mac = "00:11:22:33:44:88"
        val ble = BleModule(RuntimeEnvironment.getApplication())
        val records = Nonin3230Spo2(ble, mac, RuntimeEnvironment.getApplication()).measureOxySaturation().test()
        val data = UUID.fromString("0AAD7EA0-0D60-11E2-8E3C-0002A5D5C51B")
        val peer = BlePeer(ble.getBluetoothDevice(mac))
            .service(BlePeer.uuid("FFF0"), data to BlePeer.NOTIFY)
            .connect()

        // PI goes in as 150 and is read as hundredths, 1.5, and 3 becomes 0.03; pulse 260 spans
        // both pulse bytes as 0x01, 0x04.
        peer.notify(data, nonin(pi = 150, spo2 = 96, pulse = 72))
        // This frame is too short to parse: the driver emits an INVALID_DATA_RECEIVED error item
        // and keeps the stream open, so the next frame still arrives as the third value.
        peer.notify(data, bytes(0x0A, 0x00, 0x1E))
        peer.notify(data, nonin(pi = 3, spo2 = 95, pulse = 260))

        records.awaitCount(3)
        val (ok, bad, next) = records.values()
        assertEquals(listOf(96, 72), ok.response()!!.let { listOf(it.oxy, it.heartRate) })
        assertEquals(1.5, ok.response()!!.pi, 1e-9)
        assertEquals(ErrorMessage.INVALID_DATA_RECEIVED.message, bad.error()!!.message)
        assertEquals(listOf(95, 260), next.response()!!.let { listOf(it.oxy, it.heartRate) })
        assertEquals(0.03, next.response()!!.pi, 1e-9)
        records.dispose()
    }

    @Test
    fun noninWaitsForAValidReadingAndChainsRecordTimes() {
        val start = AtomicLong(System.currentTimeMillis())
        for (waiting in listOf(nonin(150, 127, 72), nonin(150, 96, 511))) {
            // SpO2 127 or pulse 511 is not a reading, so the parser returns WAITING_FOR_DATA
            // instead of a record.
            assertEquals(ErrorMessage.WAITING_FOR_DATA.message, NoninDataParser.parse(waiting, start).error()!!.message)
        }
        val first = NoninDataParser.parse(nonin(150, 96, 72), start).response()!!
        // parse moves start to the end of the record it returns, and the next call uses that as
        // its record's from.
        assertEquals(first.to, start.get())
        val second = NoninDataParser.parse(nonin(150, 96, 72), start).response()!!
        assertEquals(first.to, second.from)
        // after a gap of more than a second the record starts 20 ms before its end
        start.set(System.currentTimeMillis() - 5000)
        val late = NoninDataParser.parse(nonin(150, 96, 72), start).response()!!
        assertEquals(20L, late.to - late.from)
    }

    @Test
    fun andesfitFrameRulesForInvalidValuesAndPlethTimes() {
        // Heart rate 200, SpO2 100 and PI 200 still pass, while heart rate 255, SpO2 101, PI 0 or
        // PI 201 below each make a frame unusable.
        assertFalse(SensorData(bytes(0x81, 200, 100, 200)).isNotUsable())
        assertEquals(200, SensorData(bytes(0x81, 200, 100, 200)).heartRate)
        for (frame in listOf(bytes(0x81, 255, 97, 15), bytes(0x81, 72, 101, 15), bytes(0x81, 72, 97, 0), bytes(0x81, 72, 97, 201))) {
            assertTrue(SensorData(frame).isNotUsable())
        }
        assertFalse(SensorData(bytes(0x80, 1, 2)).isDataFrame())

        val driver = AndesfitSPO2B06(BleModule(RuntimeEnvironment.getApplication()), "00:11:22:33:44:99")
        val firstFrame = AtomicBoolean(true)
        val buffer = mutableListOf<Byte>(1, 2)
        // With a fresh firstFrame flag the buffered samples are discarded: the call returns no
        // points and empties the buffer.
        assertTrue(driver.parseFromTempPleths(buffer, firstFrame, 1000, 1500).isEmpty())
        assertTrue(buffer.isEmpty())
        buffer.addAll(bytes(1, 2, 3, 4, -1).toList())
        // The next call spreads the five samples evenly over 1000 to 1500: 500 / 5 = 100 ms apart,
        // the first at 1000 and none at 1500; byte -1 reads as 255.
        assertEquals(
            listOf(Point(1, 1000), Point(2, 1100), Point(3, 1200), Point(4, 1300), Point(255, 1400)),
            driver.parseFromTempPleths(buffer, firstFrame, 1000, 1500)
        )
    }

    @Test
    fun berryMedFrameRules() {
        // pulse bit 7 rides in byte 2 bit 6: 0x02 | 0x80 = 130; pleth is byte 1's low 7 bits
        val frame = BerryMedSPO2Data.parse(bytes(0x00, 0x85, 0xB0, 0x45, 0x02, 97), offset = 1)!!
        assertEquals(listOf(97, 130, 48), listOf(frame.spo2, frame.heartRate, frame.plethByte))
        val record = OxygenRecord(frame, 1000, 2000)
        // The one pleth sample is stamped with the record's end time, 2000, not its start.
        assertEquals(listOf(Point(48, 2000)), record.pleths)
        // pulse 255 and SpO2 127 mean no reading
        val none = BerryMedSPO2Data.parse(bytes(0x80, 0, 0x40, 0x7F, 0x7F))!!
        // Pulse here is 0x7F plus bit 7 from 0x40, 127 + 128 = 255, and SpO2 is 0x7F = 127; both
        // come back as -1.
        assertEquals(listOf(-1, -1), listOf(none.spo2, none.heartRate))
        // no frame start bit, or too few bytes
        assertNull(BerryMedSPO2Data.parse(bytes(0x05, 0, 0, 72, 97)))
        assertNull(BerryMedSPO2Data.parse(bytes(0x85, 0, 0, 72)))
    }
}
