package com.obvero.core.devices.device_api.glucose

import com.obvero.core.devices.device_api.IDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * A glucose meter speaking the Bluetooth Glucose Profile: it must be bonded, and it reports its
 * stored records through the Record Access Control Point.
 */
interface IGlucoseDevice : IDevice {
    fun alreadyBonded(): Boolean

    fun bond(): Completable

    /** Sets the meter's clock from the phone on the open link. */
    fun syncTime(): Completable

    fun syncHistoryGlucose(): Single<List<GlucoseReading>>

    /** Stored readings, then the new one taken from startTime on. */
    fun syncAndMeasureGlucose(startTime: Long): Observable<GlucoseReading>

    override fun syncHistoryData(): Single<List<*>> = syncHistoryGlucose().map { it }
}
