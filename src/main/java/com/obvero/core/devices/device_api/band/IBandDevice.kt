/*
 * Adds live measurements to IDevice. Each startMeasure method streams Results for one vital sign
 * and has a matching stop Completable; measure streams whole MeasureRecords and stopMeasure ends
 * it. By default the starts, calibrate and setupMeasureInterval fail on subscription, while the
 * default stops complete at once, so a stop can follow a failed start.
 */
package com.obvero.core.devices.device_api.band

import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.data.model.WatchCalibration
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.exceptions.UnSupportedOperation
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.BodyTemperature
import com.obvero.omh.schema.HeartRate
import com.obvero.omh.schema.OxygenSaturation
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * A watch or band. Each band offers only some of these; the others fail with
 * UnSupportedOperation.
 */
interface IBandDevice : IDevice {
    /** One combined measurement (heart rate, blood pressure, SpO2...). */
    fun measure(): Observable<MeasureRecord>

    /**
     * A no-op by default, unlike measure, which has no default and must be implemented.
     */
    fun stopMeasure() {}

    fun startMeasureHeartRate(): Observable<Result<HeartRate>> = Observable.error(UnSupportedOperation())

    fun stopMeasureHeartRate(): Completable = Completable.complete()

    fun startMeasureBloodPressure(): Observable<Result<BloodPressure>> = Observable.error(UnSupportedOperation())

    fun stopMeasureBloodPressure(): Completable = Completable.complete()

    fun startMeasureBloodOxygen(): Observable<Result<OxygenSaturation>> = Observable.error(UnSupportedOperation())

    fun stopMeasureBloodOxygen(): Completable = Completable.complete()

    fun startMeasureBodyTemperature(): Observable<Result<BodyTemperature>> = Observable.error(UnSupportedOperation())

    fun stopMeasureBodyTemperature(): Completable = Completable.complete()

    fun startMeasureEcg(): Observable<Result<MeasureRecord>> = Observable.error(UnSupportedOperation())

    fun stopMeasureECG(): Completable = Completable.complete()

    /**
     * Fails by default; a band that takes a WatchCalibration overrides it.
     */
    fun calibrate(calibration: WatchCalibration): Completable = Completable.error(UnSupportedOperation())

    /** How often (minutes) the band measures by itself. */
    fun setupMeasureInterval(min: Int): Completable = Completable.error(UnSupportedOperation())
}
