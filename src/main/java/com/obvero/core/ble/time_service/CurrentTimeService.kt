/*
 * Runs a GATT server on the phone that publishes the Current Time Service, so connected
 * peripherals can read the phone's clock. startServer opens the server once and adds the service
 * built by createService, and stopServer closes it so it can be opened again. Callback answers
 * reads by encoding the time afresh on each request through currentTimeBytes or
 * localTimeInfoBytes. It answers only while gattServer is set, so requests that arrive after
 * stopServer get no reply.
 */
package com.obvero.core.ble.time_service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import com.obvero.core.ble.Constants
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import timber.log.Timber

/**
 * The Bluetooth Current Time Service (0x1805) served by the phone, so devices that read the time
 * from their central (meters, cuffs, scales) get the phone's clock: Current Time (0x2A2B, read and
 * notify) and Local Time Information (0x2A0F, read).
 */
@SuppressLint("MissingPermission")
object CurrentTimeService {
    /**
     * Full 128-bit forms of the 16-bit Bluetooth SIG ids, built on the standard Bluetooth base
     * UUID.
     */
    private val TIME_SERVICE: UUID = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb")
    private val CURRENT_TIME: UUID = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb")
    private val LOCAL_TIME_INFO: UUID = UUID.fromString("00002a0f-0000-1000-8000-00805f9b34fb")

    /** Adjust reason byte: no change reason given. */
    private const val ADJUST_NONE: Byte = 0x00

    /**
     * Set only once the service is added; read by the start and stop methods and by Callback, with
     * null meaning not running.
     */
    private var gattServer: BluetoothGattServer? = null

    /**
     * Opens the GATT server and adds the service. Does nothing when it is already running, when
     * Bluetooth is missing or off, or when the connect permission is not granted.
     */
    @JvmStatic
    @Synchronized
    fun startServer(context: Context) {
        // @Synchronized makes this check and the assignment below atomic, so two concurrent starts
        // cannot open two servers.
        if (gattServer != null) return
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return
        val adapter = manager.adapter
        if (adapter == null || !adapter.isEnabled) {
            Timber.w("CurrentTimeService: Bluetooth unavailable, server not started")
            return
        }
        try {
            // When openGattServer gives null, nothing is stored and a later startServer call can
            // try again.
            val server = manager.openGattServer(context, Callback()) ?: return
            server.addService(createService())
            gattServer = server
            Timber.i("CurrentTimeService: started")
        } catch (e: SecurityException) {
            Timber.w(e, "CurrentTimeService: no Bluetooth permission")
        }
    }

    @JvmStatic
    @Synchronized
    fun stopServer() {
        // Clearing the field after close lets startServer open a fresh server.
        gattServer?.close()
        gattServer = null
    }

    private fun createService(): BluetoothGattService {
        val service = BluetoothGattService(TIME_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val currentTime = BluetoothGattCharacteristic(
            CURRENT_TIME,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        // Client Characteristic Configuration descriptor, which a peer writes to subscribe to
        // Current Time notifications; those writes are answered in onDescriptorWriteRequest.
        val configDescriptor = BluetoothGattDescriptor(
            Constants.CLIENT_CHARACTERISTIC_CONFIG_UUID,
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
        )
        currentTime.addDescriptor(configDescriptor)
        val localTimeInfo = BluetoothGattCharacteristic(
            LOCAL_TIME_INFO,
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        service.addCharacteristic(currentTime)
        service.addCharacteristic(localTimeInfo)
        return service
    }

    /**
     * Exact Time 256 form: year (uint16, low byte first), month, day, hours, minutes, seconds,
     * day of week (Monday = 1 .. Sunday = 7), fractions of 1/256 s, adjust reason.
     */
    @JvmStatic
    fun currentTimeBytes(calendar: Calendar = Calendar.getInstance()): ByteArray {
        val year = calendar.get(Calendar.YEAR)
        // Calendar counts Sunday = 1 to Saturday = 7; this shifts it so Sunday gives (1 + 5) % 7 +
        // 1 = 7, Monday gives (2 + 5) % 7 + 1 = 1 and Saturday gives 12 % 7 + 1 = 6.
        val dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        // Milliseconds scaled to 1/256 s and rounded down: 500 ms gives 128000 / 1000 = 128 and
        // 999 ms gives 255, so the value always fits one byte.
        val fractions256 = calendar.get(Calendar.MILLISECOND) * 256 / 1000
        // Calendar months start at 0, hence the +1 for the month field of 1 to 12.
        return byteArrayOf(
            (year and 0xFF).toByte(),
            (year shr 8 and 0xFF).toByte(),
            (calendar.get(Calendar.MONTH) + 1).toByte(),
            calendar.get(Calendar.DAY_OF_MONTH).toByte(),
            calendar.get(Calendar.HOUR_OF_DAY).toByte(),
            calendar.get(Calendar.MINUTE).toByte(),
            calendar.get(Calendar.SECOND).toByte(),
            dayOfWeek.toByte(),
            fractions256.toByte(),
            ADJUST_NONE
        )
    }

    /**
     * Time zone in 15-minute steps and DST offset (0 standard, 4 for +1 h, 255 unknown).
     */
    @JvmStatic
    fun localTimeInfoBytes(calendar: Calendar = Calendar.getInstance()): ByteArray {
        // The zone is always the device default; the calendar supplies only the instant at which
        // daylight saving is tested.
        val zone = TimeZone.getDefault()
        // Integer division by 900000 ms: +5:30 gives 19800000 / 900000 = 22, while -5:00 gives
        // -20, which toByte stores as the signed byte 0xEC.
        val zoneQuarters = zone.rawOffset / (15 * 60 * 1000)
        // The daylight offset is the zone's actual offset at that instant minus its raw offset;
        // one hour is 3600000 ms and so maps to 4, and any amount not listed maps to 255.
        val dst = when (zone.getOffset(calendar.timeInMillis) - zone.rawOffset) {
            0 -> 0
            30 * 60 * 1000 -> 2
            60 * 60 * 1000 -> 4
            2 * 60 * 60 * 1000 -> 8
            else -> 255
        }
        return byteArrayOf(zoneQuarters.toByte(), dst.toByte())
    }

    private class Callback : BluetoothGattServerCallback() {
        override fun onCharacteristicReadRequest(
            device: BluetoothDevice,
            requestId: Int,
            offset: Int,
            characteristic: BluetoothGattCharacteristic
        ) {
            // Requests that arrive after stopServer are dropped without a response.
            val server = gattServer ?: return
            val value = when (characteristic.uuid) {
                CURRENT_TIME -> currentTimeBytes()
                LOCAL_TIME_INFO -> localTimeInfoBytes()
                else -> null
            }
            // An offset equal to the length is accepted and returns an empty value, which ends a
            // long read; a larger offset or an unknown characteristic gets GATT_FAILURE.
            if (value == null || offset > value.size) {
                server.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, 0, null)
            } else {
                // Only the bytes from the offset onward are sent, so a read of the 10-byte Current
                // Time at offset 4 returns 6 bytes.
                server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value.copyOfRange(offset, value.size))
            }
        }

        override fun onDescriptorWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray?
        ) {
            val server = gattServer ?: return
            // The written value is not kept: the reply only says whether the descriptor is the
            // configuration one, and is sent only when the peer asked for a response.
            val known = descriptor.uuid == Constants.CLIENT_CHARACTERISTIC_CONFIG_UUID
            if (responseNeeded) {
                server.sendResponse(
                    device, requestId,
                    if (known) BluetoothGatt.GATT_SUCCESS else BluetoothGatt.GATT_FAILURE, 0, null
                )
            }
        }
    }
}
