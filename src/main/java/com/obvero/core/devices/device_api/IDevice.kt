package com.obvero.core.devices.device_api

import android.content.Context
import com.obvero.core.devices.device_method.DeviceMethod
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * A paired health device as the app drives it.
 */
interface IDevice {
    fun supportedMethods(): List<DeviceMethod>

    /** Emits true once the device (hwid = its address) can be reached; failures arrive as errors. */
    fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean>

    /** Prepares a newly paired device (bonding, clock); completes when done. */
    fun setup(): Completable

    /** Undoes what pairing left on the phone; nothing by default. */
    fun remove(): Completable = Completable.complete()

    /** Readings stored on the device; none by default. */
    fun syncHistoryData(): Single<List<*>> = Single.just(emptyList<Any>())
}
