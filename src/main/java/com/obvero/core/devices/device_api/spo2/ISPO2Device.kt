/*
 * Defines the SpO2 device contract, which is IDevice plus a stream of oxygen-saturation results.
 * remove and syncHistoryData only forward to IDevice's default implementations, which
 * AndesfitSPO2B06 reaches through super.
 */
package com.obvero.core.devices.device_api.spo2

import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.IDevice

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface ISPO2Device : IDevice {
    fun measureOxySaturation(): Observable<Result<OxygenRecord>>
    override fun remove(): Completable {
        return super<IDevice>.remove()
    }

    override fun syncHistoryData(): Single<List<*>> {
        return super<IDevice>.syncHistoryData()
    }

}
