package com.obvero.rpm.ui.measure_holter

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.holter.IHolterDevice
import com.obvero.omh.schema.Point
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Live ("mini monitor") measurement of a holter: each record from the device is passed on, and
 * its ECG and pleth samples are also streamed for the charts.
 */
class HolterDeviceRepository(
    private val iDevice: IHolterDevice,
    val device: HealthDevice,
    val userAuth: UserAuth
) {
    private val ecgSubject = PublishSubject.create<List<Point>>()
    private val ppgSubject = PublishSubject.create<List<Point>>()

    val ecgPoints: Observable<List<Point>> = ecgSubject
    val ppgPoints: Observable<List<Point>> = ppgSubject

    fun startMiniMonitor(mac: String): Observable<Result<MeasureRecord>> =
        iDevice.measure(mac).doOnNext { result ->
            result.response()?.let { record ->
                record.ecgs?.takeIf { it.isNotEmpty() }?.let { ecgSubject.onNext(it) }
                record.pleth?.takeIf { it.isNotEmpty() }?.let { ppgSubject.onNext(it) }
            }
        }

    fun stopMiniMonitor(): Completable = iDevice.stopMeasure()
}
