/*
 * Checks the thermometer drivers in two ways. ThermometerDriversTest runs drivers on Robolectric,
 * and ThermometerParserTest passes byte frames straight to the parsers and command builders on the
 * plain JVM. The stream tests subscribe to a measurement or sync stream before a BlePeer playing
 * the device's GATT side connects, so results come out of the driver's own parsing. The FORA IR20
 * sync uses ThermometerDevices.foraIr20, which answers the commands it knows with a notified
 * frame. and201Frame is shared by the indication test and the parser test, and at() builds the
 * local-time instants the expectations use.
 */
package com.obvero.core.devices

import com.obvero.core.ble.BleManager
import com.obvero.core.ble.BleModule
import com.obvero.core.devices.DeviceConstants.Models
import com.obvero.core.devices.device_api.thermometer.ErrorMessage
import com.obvero.core.devices.device_api.thermometer.IForaThermoDevice
import com.obvero.core.devices.device_api.thermometer.IThermoDevice
import com.obvero.core.devices.device_api.thermometer.Thermo
import com.obvero.core.devices.device_api.thermometer.and_201.AND201DataParser
import com.obvero.core.devices.device_api.thermometer.and_201.AND201Thermo
import com.obvero.core.devices.device_api.thermometer.fora_ir20.ForaIr20Command
import com.obvero.core.devices.device_api.thermometer.fora_ir20.ForaIr20DataParser
import com.obvero.rpm.devices.DeviceFactory
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

/**
 * Takes a 1-based month and shifts it to Calendar's 0-based one; milliseconds are zeroed and the
 * default time zone is used, so expectations compare exactly with the parsed timestamps.
 */
private fun at(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int = 0): Long =
    Calendar.getInstance().apply { set(year, month - 1, day, hour, minute, second); set(Calendar.MILLISECOND, 0) }.timeInMillis

// flags 0x07 (Celsius, time stamp, site), FLOAT 365 x 10^-1, 2024-05-06 07:08:09, site 3 (ear)
private val and201Frame = bytes(0x07, 0x6D, 0x01, 0x00, 0xFF, 0xE8, 0x07, 5, 6, 7, 8, 9, 3)

// core is a library: its tests run on a plain Application, not the app's
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThermometerDriversTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun thermometerIndicationReachesTheDriverAsBodyTemperature() {
        val mac = "00:11:22:33:44:55"
        val ble = BleModule(context)
        val readings = AND201Thermo(ble, mac).measureBodyTemperature().test()

        // The thermometer's side, played through Robolectric's Bluetooth shadows.
        val peer = BlePeer(ble.getBluetoothDevice(mac))
            .service(BlePeer.uuid("1809"), BlePeer.uuid("2A1C") to BlePeer.INDICATE)
            .connect()
        peer.notify(BlePeer.uuid("2A1C"), and201Frame)

        readings.awaitCount(1)
        val result = readings.values()[0]
        assertFalse(result.isError)
        assertEquals(36.5f, result.response()!!.bodyTemperature!!.temperature.value, 0.001f)
        readings.dispose()
    }

    @Test
    fun thermoaNotificationGivesOneCelsiusReadingAndEnds() {
        val mac = "00:11:22:33:44:A1"
        val readings = (DeviceFactory.create(context, Models.THERMOA, mac) as IThermoDevice).measureBodyTemperature().test()

        val fff1 = BlePeer.uuid("FFF1")
        // The notification is sent only after awaitEnabled(fff1) returns; 0x03E8 = 1000 is read as
        // 100.0 °F, and (100 - 32) × 5 / 9 = 37.78 °C.
        BlePeer(BleManager.getInstance(context).getBluetoothDevice(mac))
            .service(BlePeer.uuid("FFF0"), fff1 to BlePeer.NOTIFY)
            .connect()
            .awaitEnabled(fff1)
            .notify(fff1, bytes(0, 0, 0x15, 0, 0x03, 0xE8, 0, 0))   // Fahrenheit, 100.0

        readings.awaitDone(20, TimeUnit.SECONDS)
        readings.assertValueCount(1).assertComplete()
        assertEquals(37.78f, readings.values()[0].response()!!.bodyTemperature!!.temperature.value, 0.01f)
    }

    @Test
    fun thermocSyncReadsEveryStoredRecordThenSetsClockAndTurnsOff() {
        val mac = "00:11:22:33:44:C1"
        val history = (DeviceFactory.create(context, Models.THERMOC, mac) as IForaThermoDevice).syncHistoryThermo().test()

        // foraIr20 waits up to 10 s for the driver's first GATT link to this MAC, then offers the
        // port and answers the writes.
        val peer = ThermometerDevices.foraIr20(mac)

        history.awaitDone(30, TimeUnit.SECONDS).assertNoErrors()
        // The sync emits all records as one list; keying them by effective time makes the check
        // ignore their order.
        val records = history.values()[0].associate { it.effectiveTimeFrame!!.time to it.temperature.value }
        assertEquals(mapOf(at(2024, 5, 6, 7, 8) to 36.5f, at(2024, 5, 7, 20, 30) to 37.2f), records)
        // clock, count, time and value of records 1 and 0, then clock and power-off
        val commands = peer.awaitWrites(8).map { it.second[1].toInt() to it.second[2].toInt() }
        assertEquals(listOf(0x33, 0x2B, 0x25, 0x26, 0x25, 0x26, 0x33, 0x50), commands.map { it.first })
        // The helper reports a count of 2, so the record requests carry the numbers 1, 1, then 0,
        // 0, counting down from count - 1.
        assertEquals(listOf(1, 1, 0, 0), commands.subList(2, 6).map { it.second })
    }

    @Test
    fun thermoaFramesGiveCelsiusOrTheDeviceErrorByItsCode() {
        val thermo = Thermo(BleModule(context), "00:11:22:33:44:A2")
        // Status byte 0 gives a reading: 0x016D = 365 tenths, 36.5 °C.
        assertEquals(36.5f, thermo.transformMeasureResult(bytes(0, 0, 0x1A, 0, 0x01, 0x6D, 0, 0)).response()!!.bodyTemperature!!.temperature.value, 0.001f)
        // 0x03DA = 986 tenths of °F, which is 98.6 °F, and (98.6 - 32) × 5 / 9 = 37.0 °C;
        // getTemperature returns it even though the status byte is 1.
        assertEquals(37.0f, Thermo.getTemperature(bytes(0, 0, 0x15, 1, 0x03, 0xDA, 0, 0)), 0.01f)   // 98.6 °F
        val errors = mapOf(
            0x81 to ErrorMessage.HI_BODY_TEMP, 0x82 to ErrorMessage.LO_BODY_TEMP, 0x83 to ErrorMessage.ERH, 0x84 to ErrorMessage.ERL,
            0x85 to ErrorMessage.ERC, 0x86 to ErrorMessage.VOLT_LOW, 0x87 to ErrorMessage.TH_HI, 0x88 to ErrorMessage.TL_LOW, 0x02 to ErrorMessage.UN_EXP
        )
        // Status bytes 0x81 to 0x88 each map to their own ErrorMessage and 0x02 maps to UN_EXP,
        // with the temperature bytes left unchanged.
        for ((code, message) in errors) {
            val result = thermo.transformMeasureResult(bytes(0, 0, 0x1A, code, 0x01, 0x6D, 0, 0))
            assertEquals(message.message, result.error()!!.message)
        }
        // A seven-byte frame, one short of the others, is also reported as UN_EXP.
        assertEquals(ErrorMessage.UN_EXP.message, thermo.transformMeasureResult(bytes(0, 0, 0x1A, 0, 0x01, 0x6D, 0)).error()!!.message)
    }
}

/** The frame rules of the thermometers with no Android in them; plain JVM. */
class ThermometerParserTest {

    @Test
    fun and201FrameGivesCelsiusTimeAndSite() {
        val response = AND201DataParser.parse(and201Frame)

        assertEquals(36.5f, response.temp, 0.001f)
        assertFalse(response.isFahrenheit)
        assertEquals("Ear", response.measureType)
        val time = Calendar.getInstance().apply { timeInMillis = response.timestamp }
        assertEquals(2024, time[Calendar.YEAR])
        assertEquals(Calendar.MAY, time[Calendar.MONTH])
        assertEquals(9, time[Calendar.SECOND])
    }

    @Test
    fun foraLiveReadingKeepsUnitTimeAndSiteAndRejectsOutOfRange() {
        // flags 0x07 (Fahrenheit, time stamp, site), FLOAT 986 x 10^-1, 2024-05-06 07:08:09, site 2
        val fahrenheit = ForaIr20DataParser.parse2A1C(bytes(0x07, 0xDA, 0x03, 0x00, 0xFF, 0xE8, 0x07, 5, 6, 7, 8, 9, 2))
        // Site 2 is kept as a number and the Fahrenheit flag survives parsing; the conversion to
        // °C happens in toBodyTemperature.
        assertEquals(Triple(true, at(2024, 5, 6, 7, 8, 9), 2), Triple(fahrenheit.isFahrenheit, fahrenheit.timestamp, fahrenheit.measureType))
        assertEquals(37.0f, fahrenheit.toBodyTemperature().temperature.value, 0.01f)
        assertTrue(fahrenheit.validate())
        // Celsius with neither time nor site: now, site 0; LO and HI readings fall outside the range
        val celsius = ForaIr20DataParser.parse2A1C(bytes(0x00, 0x6D, 0x01, 0x00, 0xFF))
        assertEquals(36.5f to 0, celsius.objectTemp to celsius.measureType)
        // 36.5 passes validate while 31.9 and 43.1 both fail, so the accepted range lies between
        // them.
        assertFalse(celsius.copy(objectTemp = 31.9f).validate() || celsius.copy(objectTemp = 43.1f).validate())
    }

    @Test
    fun foraHistoryCommandsAndAnswers() {
        // start, command, d0-d3, stop, low byte of the sum; record numbers low byte first
        assertArrayEquals(bytes(0x51, 0x25, 0x02, 0x01, 0, 0, 0xA3, 0x1C), ForaIr20Command.readTimeOfRecordCommand(0x0102))
        assertArrayEquals(bytes(0x51, 0x50, 0, 0, 0, 0, 0xA3, 0x44), ForaIr20Command.turnOffCommand())
        val clock = Calendar.getInstance().apply { timeInMillis = at(2024, 5, 6, 7, 8) }
        // dateTimeCommand writes the date as 0xA6, 0x30, the same pair parse25Cmd reads back as
        // 2024-05-06, then minute 8 and hour 7.
        assertArrayEquals(bytes(0x51, 0x33, 0xA6, 0x30, 8, 7, 0xA3, 0x0C), ForaIr20Command.dateTimeCommand(clock))

        assertEquals(0x0102, ForaIr20DataParser.parse2bCmd(bytes(0x51, 0x2B, 0x02, 0x01, 0, 0, 0xA5, 0)))
        // The hour byte also carries the site in its top three bits: 7 or (3 shl 5) gives hour 7
        // and site 3.
        val time = ForaIr20DataParser.parse25Cmd(bytes(0x51, 0x25, 0xA6, 0x30, 8, 7 or (3 shl 5), 0xA5, 0))
        assertEquals(at(2024, 5, 6, 7, 8) to 3, time.timestamp to time.measureType)
        assertEquals(36.5f, ForaIr20DataParser.parse26Cmd(bytes(0x51, 0x26, 0x6D, 0x01, 0, 0, 0xA5, 0)).objectTemp, 0.001f)
    }
}
