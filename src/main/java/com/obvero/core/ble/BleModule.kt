/*
 * Implements the device BLE operations on RxAndroidBle, keeping one Link per upper-cased MAC
 * address in a concurrent map. connectToDevice subscribes to establishConnection and stores the
 * RxBleConnection in the Link once it arrives. Every other operation looks that connection up
 * through getBleConnection when its stream is subscribed, so connectToDevice must have emitted
 * first. tryCancelDeviceConnection removes the Link, disposes its connection subscription and
 * completes the stream that opened it. The RxBleClient is created on first use if createClient was
 * not called.
 */
package com.obvero.core.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.obvero.core.exceptions.ble.BleError
import com.obvero.core.exceptions.ble.BleErrorCode
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanResult
import com.polidea.rxandroidble3.scan.ScanSettings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import timber.log.Timber

/**
 * BleAdapter over RxBleClient. Open links are kept by MAC address: the connectToDevice stream
 * that opened a link owns it, tryCancelDeviceConnection closes it (disposing that stream only
 * abandons a link not up yet).
 */
class BleModule(private val context: Context) : BleAdapter {

    /**
     * Replaced by each createClient call, otherwise created on demand by client().
     */
    private var rxBleClient: RxBleClient? = null

    /**
     * Keeps the opener's emitter so tryCancelDeviceConnection can complete that stream; connection
     * is volatile because it is set from the connection subscription and read by callers on other
     * threads.
     */
    private class Link(
        val emitter: ObservableEmitter<Device>,
        var disposable: Disposable? = null,
        @Volatile var connection: RxBleConnection? = null
    )

    private val links = ConcurrentHashMap<String, Link>()

    /**
     * restoreStateIdentifier is kept for the call form only: Android restores no BLE state.
     */
    fun createClient(restoreStateIdentifier: String?) {
        rxBleClient = RxBleClient.create(context)
    }

    private fun client(): RxBleClient = rxBleClient ?: RxBleClient.create(context).also { rxBleClient = it }

    /**
     * Links are found by the upper-cased address, so the same device given in lower or mixed case
     * reaches the same Link.
     */
    private fun key(macAddress: String) = macAddress.uppercase()

    /**
     * Emits the device once its link is up. A link that is already open is shared: the device is
     * emitted at once and the link stays with the stream that opened it.
     */
    override fun connectToDevice(macAddress: String, options: ConnectionOptions): Observable<Device> {
        return Observable.create { emitter ->
            val key = key(macAddress)
            val open = links[key]?.connection
            if (open != null) {
                // A later caller gets the device with the link's current MTU and a stream that
                // never completes by itself; disposing it leaves the link open, as no Link was
                // made for it.
                emitter.onNext(Device(macAddress, client().getBleDevice(macAddress).name, null, open.mtu))
                return@create
            }
            val bleDevice = client().getBleDevice(macAddress)
            val link = Link(emitter)
            links.putIfAbsent(key, link)
            var connection = bleDevice.establishConnection(options.autoConnect)
            // The timer bounds only the wait for the first emission, and the selector returns
            // never(), so no timeout applies once the link is up. With timeout 10000 and no link
            // after 10 s, a TimeoutException arrives and is turned into BleError OperationTimedOut
            // below.
            options.timeout?.let { ms ->
                connection = connection.timeout(Observable.timer(ms, TimeUnit.MILLISECONDS)) { Observable.never() }
            }
            link.disposable = connection.subscribe({ rxBleConnection ->
                link.connection = rxBleConnection
                emitter.onNext(Device(macAddress, bleDevice.name, null, rxBleConnection.mtu))
            }, { error ->
                links.remove(key, link)
                // The two-argument remove drops the entry only while it still holds this Link, so
                // a failed attempt cannot remove a newer link for the same address; errors other
                // than a timeout pass through unchanged.
                emitter.tryOnError(
                    if (error is TimeoutException) {
                        BleError(BleErrorCode.OperationTimedOut, "Connection timed out", macAddress, error)
                    } else error
                )
            })
            emitter.setCancellable {
                // Only a link still coming up goes with its subscriber; one that is up stays open
                // for the operations that follow until tryCancelDeviceConnection or a drop.
                if (link.connection == null && links.remove(key, link)) link.disposable?.dispose()
            }
        }
    }

    override fun tryCancelDeviceConnection(macAddress: String) {
        // Returns quietly when there is no link; completing the emitter ends the opener's stream
        // normally rather than with an error.
        val link = links.remove(key(macAddress)) ?: return
        link.disposable?.dispose()
        link.emitter.onComplete()
    }

    override fun scanDeviceSync(macAddress: String): Observable<ScanResult> {
        // ALL_MATCHES reports every advertisement heard from the address, so the stream keeps
        // emitting until it is disposed; the filter limits results to that one address.
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        return client().scanBleDevices(settings, ScanFilter.Builder().setDeviceAddress(macAddress).build())
    }

    override fun getBluetoothDevice(macAddress: String): BluetoothDevice =
        client().getBleDevice(macAddress).bluetoothDevice

    /**
     * The open link of the device; BleError DeviceNotConnected when there is none.
     */
    override fun getBleConnection(macAddress: String): RxBleConnection =
        links[key(macAddress)]?.connection
            ?: throw BleError(BleErrorCode.DeviceNotConnected, "Device $macAddress is not connected", macAddress)

    /**
     * defer looks the connection up when the Single is subscribed, not when it is built, and a
     * missing link reaches the subscriber as onError with DeviceNotConnected instead of being
     * thrown to the caller.
     */
    private fun <T : Any> onConnection(macAddress: String, block: (RxBleConnection) -> Single<T>): Single<T> =
        Single.defer { block(getBleConnection(macAddress)) }

    /**
     * Uses the same deferred lookup as onConnection, so an absent link becomes an error on the
     * returned stream.
     */
    override fun setupNotification(
        macAddress: String,
        uuid: UUID,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>> =
        Observable.defer { getBleConnection(macAddress).setupNotification(uuid, setupMode) }

    override fun setupNotification(
        macAddress: String,
        uuid: UUID,
        transactionId: String?,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>> {
        // transactionId goes only to the log; the work is done by the three-argument form.
        Timber.d("setupNotification %s on %s (%s)", uuid, macAddress, transactionId)
        return setupNotification(macAddress, uuid, setupMode)
    }

    override fun setupIndication(
        macAddress: String,
        uuid: UUID,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>> =
        Observable.defer { getBleConnection(macAddress).setupIndication(uuid, setupMode) }

    override fun writeCharacteristicForDevice(macAddress: String, uuid: UUID, value: ByteArray): Single<ByteArray> =
        onConnection(macAddress) { it.writeCharacteristic(uuid, value) }

    override fun readCharacteristicForDevice(macAddress: String, uuid: UUID): Single<ByteArray> =
        onConnection(macAddress) { it.readCharacteristic(uuid) }

    /**
     * The MTU in the Device is the value requestMtu reports, which can differ from the one asked
     * for.
     */
    override fun requestMTUForDevice(macAddress: String, mtu: Int): Single<Device> =
        onConnection(macAddress) { connection ->
            connection.requestMtu(mtu).map { Device(macAddress, client().getBleDevice(macAddress).name, null, it) }
        }
}
