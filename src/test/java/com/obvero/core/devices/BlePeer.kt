package com.obvero.core.devices

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.obvero.core.ble.Constants
import com.polidea.rxandroidble3.internal.GattConnection
import io.reactivex.rxjava3.subjects.Subject
import java.util.Collections
import java.util.UUID
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: plays a BLE device's side through Robolectric's Bluetooth shadows. Declare the
 * device's services, then [connect] once the driver has opened its GATT link; [onWrite] answers
 * the driver's commands, [notify] sends the device's notification or indication bytes.
 */
class BlePeer(private val device: BluetoothDevice) {
    private val services = mutableListOf<BluetoothGattService>()
    private val characteristics = mutableMapOf<UUID, BluetoothGattCharacteristic>()
    private lateinit var gatt: BluetoothGatt
    private lateinit var app: BluetoothGattCallback

    /** Every command the driver wrote, in order: characteristic and bytes. */
    val written: MutableList<Pair<UUID, ByteArray>> = Collections.synchronizedList(mutableListOf())

    /** Characteristics whose notifications or indications the driver has switched on (CCC written). */
    private val enabled: MutableSet<UUID> = Collections.synchronizedSet(mutableSetOf())

    /** Called after each write has been acknowledged, to answer it. */
    var onWrite: (UUID, ByteArray) -> Unit = { _, _ -> }

    /** A service with characteristics given as uuid to properties; notifying ones get a CCC descriptor. */
    fun service(uuid: UUID, vararg characteristics: Pair<UUID, Int>, value: Map<UUID, ByteArray> = emptyMap()) = apply {
        val service = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        for ((id, properties) in characteristics) {
            val characteristic = BluetoothGattCharacteristic(id, properties, PERMISSION_READ or PERMISSION_WRITE)
            if (properties and (NOTIFY or INDICATE) != 0) {
                characteristic.addDescriptor(
                    BluetoothGattDescriptor(Constants.CLIENT_CHARACTERISTIC_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE)
                )
            }
            value[id]?.let { characteristic.value = it }
            service.addCharacteristic(characteristic)
            this.characteristics[id] = characteristic
        }
        services += service
    }

    /** Waits for the driver's GATT link, offers the services and reports the link as connected. */
    fun connect(timeoutMs: Long = 5000) = apply {
        // the shadow lists the link before it takes the app's callback
        waitUntil(timeoutMs, { "the driver never opened a GATT link to ${device.address}" }) {
            shadowOf(device).bluetoothGatts.lastOrNull()?.let { shadowOf(it).gattCallback } != null
        }
        gatt = shadowOf(device).bluetoothGatts.last()
        val shadow = shadowOf(gatt)
        for (service in services) {
            shadow.addDiscoverableService(service)
            service.characteristics.filter { it.properties and (NOTIFY or INDICATE) != 0 }
                .forEach { shadow.allowCharacteristicNotification(it) }
        }
        app = shadow.gattCallback
        shadow.setGattCallback(Relay())
        shadow.notifyConnection(device.address)
    }

    /** Sends bytes on a notifying characteristic, as the device does. */
    fun notify(characteristic: UUID, bytes: ByteArray) {
        app.onCharacteristicChanged(gatt, characteristics.getValue(characteristic), bytes)
    }

    /** Waits until the driver has written [count] commands. */
    fun awaitWrites(count: Int, timeoutMs: Long = 5000): List<Pair<UUID, ByteArray>> {
        waitUntil(timeoutMs, { "only ${written.size} of $count writes arrived" }) { written.size >= count }
        return written.toList()
    }

    /** Waits until the driver has switched on [characteristic]'s values, as a device does before sending. */
    fun awaitEnabled(characteristic: UUID, timeoutMs: Long = 5000) = apply {
        waitUntil(timeoutMs, { "the driver never switched on $characteristic" }) { characteristic in enabled }
    }

    /** Waits until the app listens to the values of each of [characteristics]: the link's value stream for it has an observer. */
    fun awaitListening(vararg characteristics: UUID, timeoutMs: Long = 5000) = apply {
        val field = GattConnection::class.java.getDeclaredField("valueSubjects").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST") val subjects = field.get(app) as Map<UUID, Subject<ByteArray>>
        waitUntil(timeoutMs, { "the app never listened to all of ${characteristics.toList()}" }) {
            characteristics.all { synchronized(app) { subjects[it] }?.hasObservers() == true }
        }
    }

    /** Polls [condition] every 10 ms until it holds; fails with [message] after [timeoutMs]. */
    private fun waitUntil(timeoutMs: Long, message: () -> String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < deadline, message)
            Thread.sleep(10)
        }
    }

    /** Passes every callback on to the app's side and answers the writes. */
    private inner class Relay : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            // marked first: the app's next write may go out, and be answered, inside this callback
            enabled += d.characteristic.uuid
            app.onDescriptorWrite(g, d, status)
        }
        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) =
            app.onCharacteristicChanged(g, c, value)
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(g, c, value, status)
        @Deprecated("as the platform")
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
            @Suppress("DEPRECATION") app.onCharacteristicRead(g, c, status)
        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val bytes = c.value.clone()
            written += c.uuid to bytes
            app.onCharacteristicWrite(g, c, status)
            onWrite(c.uuid, bytes)
        }
    }

    companion object {
        const val NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY
        const val INDICATE = BluetoothGattCharacteristic.PROPERTY_INDICATE
        const val WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE
        const val WRITE_NO_RESPONSE = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        const val READ = BluetoothGattCharacteristic.PROPERTY_READ

        fun uuid(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")
    }
}
