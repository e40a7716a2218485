/*
 * Brings a BLE device or the Bluetooth adapter into a usable state and reports the outcome through
 * RxJava types. setupDevice connects by MAC address and falls back to a five-second address scan
 * when the connection fails with status 133, while scanForDeviceName waits for the first
 * advertisement with a given name. restartBLEAdapter and enableBLE poll the adapter state every
 * five seconds on the io scheduler, calling enable() while it reads off and finishing once it
 * reads on. The methods share no state beyond the injected application context.
 */
package com.obvero.core.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat

import com.obvero.core.exceptions.NullBluetoothAdapter
import com.obvero.core.helper.BluUtils
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanResult
import com.polidea.rxandroidble3.scan.ScanSettings

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

/**
 * The context comes from Hilt's application qualifier, so holding it does not tie the repository
 * to an activity.
 */
class IDLBluetoothRepository @Inject constructor(@ApplicationContext val context: Context) {

    /**
     * Set up device. Connects to it and, on disconnection with status 133, scans for its address instead.
     */
    fun setupDevice(mac: String?): Single<String> {
        // A new client is created on every call, and its device handle and subscriptions live only
        // inside the returned Single.
        val rxBleClient = RxBleClient.create(context)
        // A null mac makes the !! throw NullPointerException here, when the Single is built,
        // rather than arriving through onError.
        val device = rxBleClient.getBleDevice(mac!!)
        // Holds both the connection and the fallback scan, so a single clear() cancels whichever
        // one is running.
        val disposable = CompositeDisposable()

        return Single.create { emitter ->
            disposable.add(device.establishConnection(false)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("setupDevice: device found mac=%s", mac)
                    // The Single succeeds on the connection's first emission and ignores later
                    // ones; finishing it runs the cancellable below, which clears the connection
                    // subscription.
                    emitter.onSuccess(mac)
                }, {
                    Timber.d("setupDevice: scan device mac=%s", mac)
                    // Only a BleDisconnectedException with state 133 triggers the scan fallback;
                    // every other failure goes straight to the subscriber.
                    if (it is BleDisconnectedException && it.state == 133) {
                        val scanSettings = ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                            .build()

                        val scanFilter = ScanFilter.Builder()
                            .setDeviceAddress(mac)
                            .build()

                        // The scan filters on the same address and succeeds on its first result;
                        // if nothing matches within five seconds, timeout raises a
                        // TimeoutException that reaches the subscriber through onError.
                        disposable.add(rxBleClient.scanBleDevices(scanSettings, scanFilter)
                            .subscribeOn(Schedulers.io())
                            .timeout(5, TimeUnit.SECONDS)
                            .subscribe({
                                Timber.d("setupDevice: scan device found mac=%s", mac)
                                emitter.onSuccess(mac)
                            }, { t -> emitter.onError(t) }))

                    } else {
                        emitter.onError(it)
                    }
                }))

            // When the Single is disposed or finishes, this clears both subscriptions in the
            // CompositeDisposable.
            emitter.setCancellable { disposable.clear() }
        }
    }

    /**
     * Emits the first ScanResult whose advertised name matches deviceName; no timeout is applied,
     * so the Single waits until a match or a scan error.
     */
    fun scanForDeviceName(deviceName: String?): Single<ScanResult> {
        val rxBleClient = RxBleClient.create(context)

        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()

        val scanFilter = ScanFilter.Builder()
            .setDeviceName(deviceName)
            .build()

        return rxBleClient.scanBleDevices(
            scanSettings, scanFilter
        ).subscribeOn(Schedulers.io())
            .firstOrError()
    }


    /**
     * Turns the adapter off and then polls until it is back on; it completes at once, doing
     * nothing, when BLUETOOTH_CONNECT is missing on API 31+ or BluUtils returns no adapter.
     */
    fun restartBLEAdapter(): Completable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return Completable.complete()
        }
        val bluetoothAdapter = BluUtils.getAdapter(context) ?: return Completable.complete()

        // disable BLE
        bluetoothAdapter.disable()
        // disable() above runs when this method is called, not on subscribe; polling starts only
        // on subscribe, and the first tick fires five seconds later.
        return Completable.create { emitter ->
            val disposableRestart = Observable.interval(
                5,
                TimeUnit.SECONDS
            )
                .subscribeOn(Schedulers.io())
                .subscribe({ interval: Long ->
                    val state = bluetoothAdapter.state
                    when (state) {

                        // disable() took effect, state changed to STATE_OFF
                        BluetoothAdapter.STATE_OFF -> {
                            Timber.i("restartBluetooth: updated_state=off")
                            // enable() is called on every tick that still reads off. For example,
                            // if the adapter is off by the 5 s tick and on by the 10 s tick, the
                            // second tick completes the restart.
                            bluetoothAdapter.enable()
                        }

                        // state is updating (turning on or off), do nothing
                        BluetoothAdapter.STATE_TURNING_OFF -> Timber.i("restartBluetooth: state other --> do nothing")
                        // enable() took effect, state changed to STATE_ON
                        BluetoothAdapter.STATE_ON -> {
                            Timber.i("restartBluetooth: updated_state=on, restart completed")
                            emitter.onComplete()
                        }

                        // state is updating (turning on or off), do nothing
                        BluetoothAdapter.STATE_TURNING_ON -> Timber.i("restartBluetooth: state other --> do nothing")
                        else -> Timber.i("restartBluetooth: state other --> do nothing")
                    }
                }) { t: Throwable ->
                    emitter.onError(t)
                }
            // Disposing before completion stops the poll and leaves the adapter in whatever state
            // it had reached.
            emitter.setCancellable { disposableRestart.dispose() }
        }
    }


    /**
     * Unlike restartBLEAdapter, a missing adapter is an error here, while a missing
     * BLUETOOTH_CONNECT permission on API 31+ still completes silently. The permission, adapter
     * and isEnabled checks run when enableBLE is called, not when the Completable is subscribed.
     */
    fun enableBLE(): Completable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
            context, Manifest.permission.BLUETOOTH_CONNECT
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        Completable.complete()
    } else {
        // Bluetooth Adapter value may be null if Bluetooth is not available.
        val bluetoothAdapter = BluUtils.getAdapter(context)
        if (null == bluetoothAdapter) {
            Completable.error(NullBluetoothAdapter())
        } else if (bluetoothAdapter.isEnabled) {
            // An adapter that is already on completes without any polling.
            Completable.complete()
        } else {
            Completable.create { emitter: CompletableEmitter ->
                val disposableRestart = Observable.interval(
                    5,
                    TimeUnit.SECONDS
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe({ interval: Long ->
                        val state = bluetoothAdapter.state
                        when (state) {

                            // adapter is off, turn it on
                            BluetoothAdapter.STATE_OFF -> {
                                Timber.i("enableBLE: updated_state=off")
                                // Because enable() is only called on a tick that reads off, the
                                // first call comes about five seconds after subscribe.
                                bluetoothAdapter.enable()
                            }

                            // state is updating (turning on or off), do nothing
                            BluetoothAdapter.STATE_TURNING_OFF -> Timber.i("enableBLE: state other --> do nothing")
                            // enable() took effect, state changed to STATE_ON
                            BluetoothAdapter.STATE_ON -> {
                                Timber.i("enableBLE: updated_state=on, restart completed")
                                emitter.onComplete()
                            }

                            // state is updating (turning on or off), do nothing
                            BluetoothAdapter.STATE_TURNING_ON -> Timber.i("enableBLE: state other --> do nothing")
                            else -> Timber.i("enableBLE: state other --> do nothing")
                        }
                    }) { error: Throwable ->
                        emitter.onError(error)
                    }
                // Disposing the Completable stops the poll and any further enable() calls.
                emitter.setCancellable { disposableRestart.dispose() }
            }
        }
    }
}
