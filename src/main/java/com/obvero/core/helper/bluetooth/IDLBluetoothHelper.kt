/*
 * Checks that a BLE device with the given MAC can be reached and emits the MAC once it can. It
 * first tries a direct connection. Only a disconnect carrying state 133 falls back to a scan
 * filtered on that address; any other error fails the Single. Both subscriptions share one
 * container, which is cleared when the Single is disposed or finishes.
 */
package com.obvero.core.helper.bluetooth

import android.content.Context

import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleDevice
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import timber.log.Timber

class IDLBluetoothHelper {
    companion object {
        @JvmStatic
        fun setupDevice(mContext: Context, mac: String): Single<String> {
            val bleClient: RxBleClient = RxBleClient.create(mContext)
            val device: RxBleDevice = bleClient.getBleDevice(mac)
            val disposables: CompositeDisposable = CompositeDisposable()

            return Single.create { emitter ->
                disposables.add(
                    device
                        .establishConnection(false)
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            Timber.d("setupDevice: device found mac=${mac}")
                            // The first connection emission is enough, and the emitter ignores any
                            // later success.
                            emitter.onSuccess(mac)
                        }, { throwable ->
                            Timber.d("setupDevice: scan device mac=${mac}")
                            if (throwable is BleDisconnectedException && throwable.state == 133) {
                                val scanSettings = ScanSettings.Builder()
                                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                    .build()

                                // The filter limits results to this MAC, so the first scan result
                                // means the device is advertising nearby.
                                val scanFilter = ScanFilter.Builder().setDeviceAddress(mac).build()

                                // If no result arrives within five seconds, the timeout error
                                // reaches the Single through onError.
                                disposables.add(
                                    bleClient
                                        .scanBleDevices(scanSettings, scanFilter)
                                        .subscribeOn(Schedulers.io())
                                        .timeout(5, TimeUnit.SECONDS)
                                        .subscribe({
                                            Timber.d("setupDevice: scan device found mac=${mac}")
                                            emitter.onSuccess(mac)
                                        }, { t -> emitter.onError(t) })
                                )
                            } else {
                                emitter.onError(throwable)
                            }
                        })
                )
                // This is set after subscribing. Clearing disposes the connection and any scan, so
                // neither is kept once the Single ends.
                emitter.setCancellable { disposables.clear() }
            }
        }
    }
}
