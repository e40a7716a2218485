/*
 * Runs two scale drivers built by DeviceFactory against simulated peers, then checks their parsers
 * on the plain JVM. One driver writes the standard Date Time characteristic and reads Weight Scale
 * service indications. The other writes a clock command and a unit command to a vendor service and
 * reads fixed-length frames from its notify characteristic. In each device test the stream is
 * subscribed before the peer connects, and onWrite replies only to one specific command, so frames
 * arrive only after the driver has written it.
 */
package com.obvero.core.devices

import com.obvero.core.ble.BleManager
import com.obvero.core.devices.DeviceConstants.Models
import com.obvero.core.devices.device_api.scale.IScaleDevice
import com.obvero.core.devices.device_api.scale.ScaleMeasureState.DONE
import com.obvero.core.devices.device_api.scale.ScaleMeasureState.FAILED
import com.obvero.core.devices.device_api.scale.ScaleMeasureState.LOCK_WEIGHT
import com.obvero.core.devices.device_api.scale.ScaleMeasureState.MEASURE_EXTRA
import com.obvero.core.devices.device_api.scale.ScaleMeasureState.MEASURING
import com.obvero.core.devices.device_api.scale.ScaleUnit
import com.obvero.core.devices.device_api.scale.and_352.DataParser
import com.obvero.core.devices.device_api.scale.uni.UniScaleResponse
import com.obvero.rpm.devices.DeviceFactory
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

/**
 * Local time in the default zone to the second, with m 1-based. Timestamps are compared in whole
 * seconds.
 */
private fun millis(y: Int, m: Int, d: Int, h: Int, min: Int, s: Int) =
    Calendar.getInstance().apply { set(y, m - 1, d, h, min, s); set(Calendar.MILLISECOND, 0) }.timeInMillis

/** A real-time frame of the uni scale: header, heart rate, its status, weight (0.01 kg), impedance, unit, data type. */
private fun uniFrame(header: Int = 0xCF, hr: Int = 0, hrStatus: Int = 0, weight: Int, impedance: Int = 0, lock: Boolean) =
    bytes(header, hr, hrStatus, weight and 0xFF, weight shr 8, impedance and 0xFF, (impedance shr 8) and 0xFF, impedance shr 16,
        0, if (lock) 1 else 0, 0)

// core is a library: its tests run on a plain Application, not the app's
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScaleDriversTest {
    private val context = RuntimeEnvironment.getApplication()
    // 2A08 is the standard Date Time characteristic and 2A9D is Weight Measurement.
    private val clock = BlePeer.uuid("2A08")
    private val weight = BlePeer.uuid("2A9D")
    // rx receives the driver's commands and tx carries the scale's frames.
    private val rx = BlePeer.uuid("FFF1")
    private val tx = BlePeer.uuid("FFF4")

    private fun peer(mac: String) = BlePeer(BleManager.getInstance(context).getBluetoothDevice(mac))

    @Test
    fun and352IndicationsGiveKgWeightsDoneOnlyForTheCurrentOne() {
        val mac = "00:11:22:33:52:01"
        val start = millis(2025, 3, 4, 5, 6, 7)
        val scale = DeviceFactory.create(context, Models.SCALEC, mac) as IScaleDevice
        val readings = scale.measureBodyWeightAdvanced(start, true).test()

        // flags 0x02: kg at 0.005, time stamp; 13600 -> 68.0 kg; a stored 2020 reading, then the current one
        val old = bytes(0x02, 0x20, 0x35, 0xE4, 0x07, 1, 2, 3, 4, 5)
        // 0x3520 = 13600 x 0.005 kg = 68.0 kg, and the year 0x07E9 is read low byte first.
        val now = bytes(0x02, 0x20, 0x35, 0xE9, 0x07, 3, 4, 5, 6, 7)
        val peer = peer(mac)
            .service(BlePeer.uuid("181D"), weight to BlePeer.INDICATE)
            .service(BlePeer.uuid("1805"), clock to BlePeer.WRITE)
        // Both frames are indicated only after the driver has written the clock.
        peer.onWrite = { uuid, _ -> if (uuid == clock) listOf(old, now).forEach { peer.notify(weight, it) } }
        peer.connect()

        readings.awaitCount(2)
        val (stored, current) = readings.values().map { it.response()!! }
        // Only the frame whose time is current is DONE; the older one arrives as MEASURING.
        assertEquals(MEASURING, stored.state)
        assertEquals(DONE, current.state)
        assertEquals(ScaleUnit.KG, current.unit)
        assertEquals(68.0, current.weight, 1e-9)
        // Compared in seconds. The current frame's own stamp encodes the same second as start.
        assertEquals(start / 1000, current.timestamp / 1000)
        // the clock command: year low byte first, 1-based month, day, h, m, s
        val year = Calendar.getInstance()[Calendar.YEAR]
        // The clock write is the one addressed to the Date Time characteristic.
        val command = peer.written.first { it.first == clock }.second
        assertEquals(listOf(year and 0xFF, year shr 8), command.take(2).map { it.toInt() and 0xFF })
        assertEquals(Calendar.getInstance()[Calendar.MONTH] + 1, command[2].toInt())
        readings.dispose()
    }

    @Test
    fun uniScaleFramesGiveWeightThenHeartRate() {
        val mac = "00:11:22:33:0B:01"
        val start = System.currentTimeMillis()
        val scale = DeviceFactory.create(context, Models.SCALEB, mac) as IScaleDevice
        val readings = scale.measureBodyWeightAdvanced(start, false).test()

        val peer = peer(mac)
            .service(BlePeer.uuid("FFF0"), rx to BlePeer.WRITE, tx to BlePeer.NOTIFY)
            .service(BlePeer.uuid("180F"), BlePeer.uuid("2A19") to BlePeer.READ, value = mapOf(BlePeer.uuid("2A19") to bytes(90)))
        // The frames start only after the unit command 0xFD.
        peer.onWrite = { _, cmd ->
            if (cmd[0] == 0xFD.toByte()) listOf(
                uniFrame(weight = 7010, lock = false),
                uniFrame(weight = 7235, impedance = 0x000210, lock = true),
                uniFrame(hrStatus = 1, weight = 7235, lock = true),
                uniFrame(hr = 72, hrStatus = 2, weight = 7235, lock = true)
            ).forEach { peer.notify(tx, it) }
        }
        peer.connect()

        readings.awaitCount(4)
        val end = System.currentTimeMillis()
        val records = readings.values().map { it.response()!! }
        // Unlocked weight gives MEASURING, the first locked frame LOCK_WEIGHT, heart-rate status 1
        // MEASURE_EXTRA, and status 2 with a rate DONE.
        assertEquals(listOf(MEASURING, LOCK_WEIGHT, MEASURE_EXTRA, DONE), records.map { it.state })
        // 7010 hundredths of a kilogram.
        assertEquals(70.10, records[0].measuringWeight, 1e-9)
        val done = records.last()
        assertEquals(DONE, done.hrState)
        assertEquals(72.35, done.weight, 1e-9)
        // Impedance 0x000210 from the first locked frame is kept through the heart-rate frames
        // that carry none.
        assertEquals(528, done.impedance)
        assertEquals(72, done.heartRate)
        assertEquals(ScaleUnit.KG, done.unit)
        // from is the start passed to the driver, while to is taken during the run.
        assertEquals(start, done.from)
        assertTrue(done.to in start..end)
        // time (year high byte first), then the unit command: 0xFD, imperial flag, XOR checksum last
        val (time, unit) = peer.written.map { it.second }
        assertEquals(listOf(0xF1, Calendar.getInstance()[Calendar.YEAR] shr 8), time.take(2).map { it.toInt() and 0xFF })
        // The last byte is the XOR of all bytes before it: 0xFD ^ 0x01 = 0xFC.
        assertArrayEquals(bytes(0xFD, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0xFC), unit)
        readings.dispose()
    }

    @Test
    fun uniScaleSetupWritesTheClockAndCompletes() {
        val mac = "00:11:22:33:0B:03"
        // setup writes only the clock command and completes with no answer from the scale.
        val setup = (DeviceFactory.create(context, Models.SCALEB, mac) as IScaleDevice).setup().test()
        val peer = peer(mac).service(BlePeer.uuid("FFF0"), rx to BlePeer.WRITE, tx to BlePeer.NOTIFY).connect()

        setup.await(5, TimeUnit.SECONDS)
        setup.assertComplete()
        assertEquals(0xF1, peer.written.single().second[0].toInt() and 0xFF)
    }

    @Test
    fun uniScaleHistorySyncGivesStoredRecords() {
        val mac = "00:11:22:33:0B:02"
        val scale = DeviceFactory.create(context, Models.SCALEB, mac) as IScaleDevice
        val history = scale.syncHistoryScaleData().test()

        // F2, heart rate, status (0xC0 valid), 95.00 kg, impedance 528, unit, 2 unused, 2024 (high byte first)-05-06 07:08:09
        val valid = bytes(0xF2, 70, 0xC0, 0x1C, 0x25, 0x10, 0x02, 0x00, 0, 0, 0, 0x07, 0xE8, 5, 6, 7, 8, 9)
        // Status 0 has neither of the valid bits set in 0xC0.
        val noHeartRate = valid.clone().also { it[2] = 0 }
        val peer = peer(mac).service(BlePeer.uuid("FFF0"), rx to BlePeer.WRITE, tx to BlePeer.NOTIFY)
        // The request 0xF2, 0 brings both records and then the same two bytes, which close the
        // list.
        peer.onWrite = { _, cmd ->
            if (cmd.contentEquals(bytes(0xF2, 0))) listOf(valid, noHeartRate, bytes(0xF2, 0)).forEach { peer.notify(tx, it) }
        }
        peer.connect()

        // The history arrives as one list holding both records.
        val (first, second) = history.awaitCount(1).values().single()
        // 0x251C = 9500 hundredths, which is 95.00 kg; impedance 0x000210 = 528.
        assertEquals(95.0, first.weight, 1e-9)
        assertEquals(528, first.impedance)
        assertEquals(70, first.heartRate)
        assertEquals(DONE, first.hrState)
        // The year bytes 0x07, 0xE8 are read high byte first, unlike the little-endian weight and
        // impedance.
        assertEquals(millis(2024, 5, 6, 7, 8, 9) / 1000, first.timestamp / 1000)
        // Without the valid bits the heart rate is FAILED and reported as 0.
        assertEquals(FAILED, second.hrState)
        assertEquals(0, second.heartRate)
    }
}

/** The parsers' rules, on the JVM alone. */
class ScaleParserRulesTest {

    @Test
    fun and352FlagsSetUnitResolutionTimeAndUserId() {
        // kg, time stamp and user id: 68.0 kg at 2025-03-04 05:06:07, user 7
        val kg = DataParser.parse(bytes(0x06, 0x20, 0x35, 0xE9, 0x07, 3, 4, 5, 6, 7, 7), false)
        assertEquals(68.0, kg.weight, 1e-9)
        assertEquals(7, kg.userId)
        assertEquals(millis(2025, 3, 4, 5, 6, 7) / 1000, kg.timestamp / 1000)

        // imperial at 0.01 lb: 150.00 lb reaches the app as kilograms
        val lb = DataParser.parse(bytes(0x03, 0x98, 0x3A, 0xE9, 0x07, 3, 4, 5, 6, 7), false).toResult(true)
        assertEquals(ScaleUnit.KG, lb.unit)
        assertEquals(68.039, lb.weight, 0.001)

        // the legacy characteristic counts in 0.1; without a time stamp the reading is stamped now
        val before = System.currentTimeMillis()
        // 0x02A8 = 680 tenths, which is 68.0 kg.
        val legacy = DataParser.parse(bytes(0x00, 0xA8, 0x02), true)
        assertEquals(68.0, legacy.weight, 1e-9)
        assertTrue(legacy.timestamp >= before)
    }

    @Test
    fun uniScaleFrameRules() {
        val response = UniScaleResponse()
        // The first frame locks the weight at 80.00 kg.
        response.updateData(uniFrame(weight = 8000, lock = true), 0, 0)
        // a processing frame after the lock restarts the weight phase
        var result = response.updateData(uniFrame(weight = 8050, lock = false), 0, 0).toResult()
        assertEquals(MEASURING, result.state)
        assertEquals(80.5, result.measuringWeight, 1e-9)

        // Locks again, with a 24-bit impedance read low byte first.
        response.updateData(uniFrame(weight = 8050, impedance = 0x123456, lock = true), 0, 0)
        // the scale's shut-down notice keeps the locked values
        result = response.updateData(uniFrame(header = 0xCE, weight = 1, lock = true), 0, 0).toResult()
        assertEquals(MEASURE_EXTRA, result.state)
        assertEquals(80.5, result.weight, 1e-9)
        // The impedance survives the shut-down notice unchanged.
        assertEquals(0x123456, result.impedance)

        // a finished heart-rate test with no rate counts as failed
        result = response.updateData(uniFrame(hrStatus = 2, weight = 8050, lock = true), 0, 0).toResult()
        assertEquals(DONE, result.state)
        assertEquals(FAILED, result.hrState)
        // weights use all 16 bits
        assertEquals(655.35, UniScaleResponse().updateData(uniFrame(weight = 0xFFFF, lock = false), 0, 0).weight, 1e-9)
    }
}
