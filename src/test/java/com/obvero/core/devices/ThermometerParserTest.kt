package com.obvero.core.devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.obvero.core.ble.BleModule
import com.obvero.core.ble.Constants
import com.obvero.core.devices.device_api.thermometer.and_201.AND201DataParser
import com.obvero.core.devices.device_api.thermometer.and_201.AND201Thermo
import java.util.Calendar
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        val device = ble.getBluetoothDevice(mac)
        var waited = 0
        while (shadowOf(device).bluetoothGatts.isEmpty() && waited++ < 100) Thread.sleep(20)
        val gatt = shadowOf(device).bluetoothGatts[0]
        val service = BluetoothGattService(uuid("1809"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(
            uuid("2A9D"), BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ
        )
        measurement.addDescriptor(
            BluetoothGattDescriptor(Constants.CLIENT_CHARACTERISTIC_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE)
        )
        service.addCharacteristic(measurement)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(measurement)
        shadowOf(gatt).notifyConnection(mac)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement, frame)

        readings.awaitCount(1)
        val result = readings.values()[0]
        assertFalse(result.isError)
        assertEquals(36.5f, result.response()!!.bodyTemperature!!.temperature.value, 0.001f)
        readings.dispose()
    }

    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")
}
