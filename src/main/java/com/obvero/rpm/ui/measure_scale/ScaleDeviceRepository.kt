/*
 * Thin adapter over IScaleDevice: startMeasure streams advanced weight readings from the session
 * start time on the io scheduler, while stopMeasure sends nothing.
 */
package com.obvero.rpm.ui.measure_scale

import com.obvero.core.data.model.MeasureSession
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.scale.IScaleDevice
import com.obvero.core.devices.device_api.scale.ScaleResponse

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class ScaleDeviceRepository(private val iScaleDevice: IScaleDevice) {
    fun startMeasure(session: MeasureSession, isMetric: Boolean): Observable<Result<ScaleResponse>> {
        return iScaleDevice
            .measureBodyWeightAdvanced(
                session.startTime.get(),
                isMetric
            )
            .subscribeOn(Schedulers.io())
    }

    fun stopMeasure(): Completable {
        // Completes immediately, so the caller's stop callback runs without waiting on the device.
        return Completable.complete()
    }

}
