/*
 * Declares the BLE operations the device drivers call by MAC address, each result an RxJava
 * stream. connectToDevice must have emitted a Device for an address before the read, write,
 * notification and MTU calls for it can run on that link.
 */
package com.obvero.core.ble

import android.bluetooth.BluetoothDevice
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.scan.ScanResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.UUID

/**
 * The BLE operations the device drivers use, addressed by MAC address. A device's link is opened
 * by connectToDevice and held until tryCancelDeviceConnection or a drop; the other operations run
 * on it.
 */
interface BleAdapter {
    fun connectToDevice(macAddress: String, options: ConnectionOptions): Observable<Device>

    fun tryCancelDeviceConnection(macAddress: String)

    fun scanDeviceSync(macAddress: String): Observable<ScanResult>

    fun getBluetoothDevice(macAddress: String): BluetoothDevice

    fun getBleConnection(macAddress: String): RxBleConnection

    /**
     * The outer stream emits once the notification is set up and its inner stream then carries
     * each notified value; the mode defaults to DEFAULT.
     */
    fun setupNotification(
        macAddress: String,
        uuid: UUID,
        setupMode: NotificationSetupMode = NotificationSetupMode.DEFAULT
    ): Observable<Observable<ByteArray>>

    /**
     * The same as the three-argument form, plus a transactionId that may be null; BleModule only
     * logs it.
     */
    fun setupNotification(
        macAddress: String,
        uuid: UUID,
        transactionId: String?,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>>

    fun setupIndication(
        macAddress: String,
        uuid: UUID,
        setupMode: NotificationSetupMode = NotificationSetupMode.DEFAULT
    ): Observable<Observable<ByteArray>>

    fun writeCharacteristicForDevice(macAddress: String, uuid: UUID, value: ByteArray): Single<ByteArray>

    fun readCharacteristicForDevice(macAddress: String, uuid: UUID): Single<ByteArray>

    /**
     * Succeeds with a Device whose MTU is the one the link agreed to.
     */
    fun requestMTUForDevice(macAddress: String, mtu: Int): Single<Device>
}
