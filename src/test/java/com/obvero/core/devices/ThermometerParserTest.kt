package com.obvero.core.devices

import com.obvero.core.ble.BleModule
import com.obvero.core.devices.device_api.thermometer.and_201.AND201DataParser
import com.obvero.core.devices.device_api.thermometer.and_201.AND201Thermo
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

// core is a library: its tests run on a plain Application, not the app's
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThermometerParserTest {

    // flags 0x07 (Celsius, time stamp, site), FLOAT 365 x 10^-1, 2024-05-06 07:08:09, site 3 (ear)
    private val frame = byteArrayOf(
        0x07, 0x6D, 0x01, 0x00, 0xFF.toByte(),
        0xE8.toByte(), 0x07, 5, 6, 7, 8, 9,
        3
    )

    @Test
    fun and201FrameGivesCelsiusTimeAndSite() {
        val response = AND201DataParser.parse(frame)

        assertEquals(36.5f, response.temp, 0.001f)
        assertFalse(response.isFahrenheit)
        assertEquals("Ear", response.measureType)
        val time = Calendar.getInstance().apply { timeInMillis = response.timestamp }
        assertEquals(2024, time[Calendar.YEAR])
        assertEquals(Calendar.MAY, time[Calendar.MONTH])
        assertEquals(9, time[Calendar.SECOND])
    }

    @Test
    fun thermometerIndicationReachesTheDriverAsBodyTemperature() {
        val context = RuntimeEnvironment.getApplication()
        val mac = "00:11:22:33:44:55"
        val ble = BleModule(context)
        val readings = AND201Thermo(ble, mac).measureBodyTemperature().test()

        // The thermometer's side, played through Robolectric's Bluetooth shadows.
        val peer = BlePeer(ble.getBluetoothDevice(mac))
            .service(BlePeer.uuid("1809"), BlePeer.uuid("2A9D") to BlePeer.INDICATE)
            .connect()
        peer.notify(BlePeer.uuid("2A9D"), frame)

        readings.awaitCount(1)
        val result = readings.values()[0]
        assertFalse(result.isError)
        assertEquals(36.5f, result.response()!!.bodyTemperature!!.temperature.value, 0.001f)
        readings.dispose()
    }
}
