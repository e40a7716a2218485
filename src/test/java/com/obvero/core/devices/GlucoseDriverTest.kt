/*
 * Checks the glucose meter driver against a simulated peer that offers the standard Current Time,
 * Glucose Measurement, Glucose Measurement Context and Record Access Control Point
 * characteristics, then checks the measurement and context parsers on hand-built bytes. The
 * end-to-end test first waits for the driver's clock and record-request writes. It then waits
 * until the driver is listening, and only then sends the records and the closing control-point
 * answer that completes the stream.
 */
package com.obvero.core.devices

import com.obvero.core.ble.BleManager
import com.obvero.core.devices.DeviceConstants.Models
import com.obvero.core.devices.device_api.glucose.ContextReading
import com.obvero.core.devices.device_api.glucose.GeneralGlucose
import com.obvero.core.devices.device_api.glucose.GlucoseReading
import com.obvero.core.devices.device_api.glucose.IGlucoseDevice
import com.obvero.core.devices.enums.MealRelation
import com.obvero.rpm.devices.DeviceFactory
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GlucoseDriverTest {

    /**
     * Local time in the default zone; clear() zeroes the milliseconds, and mo is 1-based.
     */
    private fun time(y: Int, mo: Int, d: Int, h: Int, mi: Int, s: Int = 0) =
        Calendar.getInstance().apply { clear(); set(y, mo - 1, d, h, mi, s) }.timeInMillis

    /** Glucose Measurement: flags, sequence, base time, then [tail] (offset, concentration, ...). */
    private fun measurement(flags: Int, seq: Int, y: Int, mo: Int, d: Int, h: Int, mi: Int, vararg tail: Int) =
        (intArrayOf(flags, seq, 0, y and 0xFF, y shr 8, mo, d, h, mi, 0) + tail).map { it.toByte() }.toByteArray()

    private fun bytes(vararg b: Int) = b.map { it.toByte() }.toByteArray()

    @Test
    fun meterReportsItsStoredAndNewReadingsWithMealRelation() {
        val mac = "00:11:22:33:44:66"
        val meter = DeviceFactory.create(RuntimeEnvironment.getApplication(), Models.GLUCOA, mac) as IGlucoseDevice
        val readings = meter.syncAndMeasureGlucose(time(2025, 3, 1, 12, 0)).test()

        // 0x2A52 is the Record Access Control Point: the driver writes requests to it and the
        // meter indicates its answers.
        val racp = BlePeer.uuid("2A52")
        val peer = BlePeer(BleManager.getInstance(RuntimeEnvironment.getApplication()).getBluetoothDevice(mac))
            .service(BlePeer.uuid("1805"), BlePeer.uuid("2A2B") to BlePeer.WRITE)
            .service(
                BlePeer.uuid("1808"),
                BlePeer.uuid("2A18") to BlePeer.NOTIFY,
                BlePeer.uuid("2A34") to BlePeer.NOTIFY,
                racp to (BlePeer.INDICATE or BlePeer.WRITE)
            )
        peer.connect()
        // the meter's clock is set from the phone, then all stored records are asked for
        val (clock, request) = peer.awaitWrites(2, 20000)
        // The Current Time value starts with the year, low byte first.
        assertEquals(Calendar.getInstance()[Calendar.YEAR], (clock.second[0].toInt() and 0xFF) + (clock.second[1].toInt() shl 8))
        assertEquals(listOf(BlePeer.uuid("2A2B"), racp), listOf(clock.first, request.first))
        // Opcode 0x01 reports stored records, and operator 0x01 selects all records.
        assertArrayEquals(bytes(0x01, 0x01), request.second)
        // the driver writes the request as it starts listening for the answer: a meter answers later
        val deadline = System.currentTimeMillis() + 5000
        // Notifications sent before the driver subscribes to dataSource would reach no observer,
        // so the test spins until it has one.
        while ((meter as GeneralGlucose).dataSource?.hasObservers() != true) {
            check(System.currentTimeMillis() < deadline) { "the driver never listened for the records" }
            Thread.sleep(5)
        }
        peer.awaitListening(BlePeer.uuid("2A18"), BlePeer.uuid("2A34"), racp)
        // stored: 110 mg/dL (SFLOAT 110e-5 kg/L), then its context "before meal"; new: 6.1 mmol/L
        peer.notify(BlePeer.uuid("2A18"), measurement(0x12, 1, 2025, 2, 28, 8, 30, 0x6E, 0xB0, 0x11))
        // Context flags 0x02 (meal present), sequence 1 matching the measurement, meal value 1.
        peer.notify(BlePeer.uuid("2A34"), bytes(0x02, 1, 0, 1))
        // Flags 0x06 add the mol/L unit bit 0x04. 0xC03D is mantissa 61, exponent -4, so 6.1
        // mmol/L.
        peer.notify(BlePeer.uuid("2A18"), measurement(0x06, 2, 2025, 3, 1, 12, 5, 0x3D, 0xC0, 0x11))
        // Response code 0x06 to request 0x01, with result 0x01 for success, ends the stored-record
        // transfer.
        peer.notify(racp, bytes(0x06, 0x00, 0x01, 0x01))

        readings.awaitDone(20, TimeUnit.SECONDS).assertNoErrors().assertComplete()
        val (stored, new) = readings.values()
        assertEquals(time(2025, 2, 28, 8, 30), stored.time)
        assertEquals(110.0, stored.mgdl, 0.01)
        assertEquals(MealRelation.BEFORE_MEAL.code, stored.contextReading!!.meal)
        assertEquals(time(2025, 3, 1, 12, 5), new.time)
        // mmol/L values are converted with the factor 18.0182, so 6.1 mmol/L is about 109.91
        // mg/dL.
        assertEquals(6.1 * 18.0182, new.mgdl, 0.01)
        assertNull(new.contextReading)
    }

    @Test
    fun measurementRulesForUnitsAndTimeOffset() {
        // mol/L: 6.1 mmol/L (SFLOAT 61e-4) is 109.9 mg/dL; kg/L: 110e-5 is 110 mg/dL
        assertEquals(109.91, GlucoseReading(measurement(0x06, 3, 2024, 5, 6, 7, 8, 0x3D, 0xC0, 0x11)).mgdl, 0.01)
        assertEquals(110.0, GlucoseReading(measurement(0x02, 3, 2024, 5, 6, 7, 8, 0x6E, 0xB0, 0x11)).mgdl, 0.01)
        // time offset (flag 0x01) of -90 minutes moves the base time; sequence is little-endian
        val offset = GlucoseReading(bytes(0x03, 0x02, 0x01, 0xE8, 0x07, 5, 6, 7, 8, 0, 0xA6, 0xFF, 0x6E, 0xB0, 0x11))
        // Bytes 0xA6, 0xFF are the signed offset -90 minutes: 07:08 minus 90 minutes is 05:38.
        assertEquals(time(2024, 5, 6, 5, 38), offset.time)
        assertEquals(0x0102, offset.sequence)
        assertEquals(110.0, offset.mgdl, 0.01)
        // no concentration (flag 0x02 clear): no value
        assertEquals(0.0, GlucoseReading(measurement(0x00, 4, 2024, 5, 6, 7, 8)).mgdl, 0.0)
    }

    @Test
    fun contextRulesForMealBehindOptionalFields() {
        // Meal values 1 to 5 map in order to the five relations.
        val meals = (1..5).map { ContextReading(bytes(0x02, 7, 0, it)).meal }
        assertEquals(
            listOf(MealRelation.BEFORE_MEAL, MealRelation.AFTER_MEAL, MealRelation.FASTING, MealRelation.RANDOM, MealRelation.BEFORE_BEDTIME)
                .map { it.code },
            meals
        )
        // extended flags (0x80) and carbohydrate (0x01) come before the meal byte
        val full = ContextReading(bytes(0x83, 0x09, 0x01, 0x00, 0x01, 0x32, 0xF0, 2))
        // The sequence bytes 0x09, 0x01 are read low byte first.
        assertEquals(0x0109, full.mealSequence)
        assertEquals(MealRelation.AFTER_MEAL.code, full.meal)
        // no meal flag, or a reserved meal value: no relation
        assertNull(ContextReading(bytes(0x01, 7, 0, 0x01, 0x32, 0xF0)).meal)
        // Meal 6 is past the five defined values, so meal is null.
        assertNull(ContextReading(bytes(0x02, 7, 0, 6)).meal)
    }
}
