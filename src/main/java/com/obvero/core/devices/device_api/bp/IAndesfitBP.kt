package com.obvero.core.devices.device_api.bp

import com.obvero.core.devices.device_api.IDevice
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface IAndesfitBP : IDevice {
    /** Live pressure, then the result; sessionStartTime is when the user started. */
    fun measureBloodPressure(sessionStartTime: Long): Observable<AndesfitBPData>

    fun syncHistoryBpm(): Single<List<BloodPressureRecord>>

    override fun syncHistoryData(): Single<List<*>> = syncHistoryBpm().map { it }
}
