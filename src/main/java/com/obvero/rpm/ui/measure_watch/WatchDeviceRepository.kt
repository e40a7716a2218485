/*
 * Maps integer measure codes to a band device's start and stop calls and turns each device reading
 * into a Result carrying a MeasureRecord. The start paths take the device's nullable stream, wrap
 * each reading, and fall back to an error stream when the device returns null. All paths except
 * heart rate and unknown codes pass through RetryWithDelay2(3, 1000) before mapping. Every stop
 * path signals completion one second after the device call finishes.
 */
package com.obvero.rpm.ui.measure_watch

import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.exceptions.UnSupportedOperation
import com.obvero.core.helper.rxjava.RetryWithDelay2
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class WatchDeviceRepository(val iDevice: IBandDevice) {
    // Measure types: 0 all, 1 heart rate, 2 blood pressure, 3 blood oxygen, 4 body temperature
    fun startMeasure(measureType: Int): Observable<Result<MeasureRecord>> = when (measureType) {
        0 -> startMeasureAll()
        1 -> startMeasureHeartRate()
        2 -> startMeasureBloodPressure()
        3 -> startMeasureBloodOxygen()
        4 -> startMeasureTemperature()
        else -> Observable.error(UnSupportedOperation())
    }

    /**
     * Unlike startMeasure, an unknown code here completes immediately, so stopping an unsupported
     * type is a no-op rather than an error.
     */
    fun stopMeasure(measureType: Int): Completable = when (measureType) {
        0 -> stopMeasureAll()
        1 -> stopMeasureHeartRate()
        2 -> stopMeasureBloodPressure()
        3 -> stopMeasureBloodOxygen()
        4 -> stopMeasureTemperature()
        else -> Completable.complete()
    }

    /**
     * Heart rate is the only start path without retryWhen, so a stream error from the device
     * reaches the subscriber on the first failure.
     */
    private fun startMeasureHeartRate() = iDevice.startMeasureHeartRate()?.map {
        // A device-side error arrives as a value, not a stream error, so it is forwarded as
        // Result.error and never triggers the retry.
        if (it.isError) {
            return@map Result.error<MeasureRecord>(it.error())
        }

        val record = it.response()
        return@map Result.response(MeasureRecord().apply {
            // Missing fields default to 0, and a missing end time becomes the current clock, so a
            // record with no time frame spans 0 to now.
            heartRate = record?.heartRate?.value ?: 0
            from = record?.effectiveTimeFrame?.startTime ?: 0
            to = record?.effectiveTimeFrame?.endTime ?: System.currentTimeMillis()
        })
    } ?: Observable.error(UnSupportedOperation())

    /**
     * retryWhen sits before map, so only errors thrown by the device stream are retried; Result
     * errors emitted as values pass straight through.
     */
    private fun startMeasureBloodOxygen() = iDevice.startMeasureBloodOxygen()?.retryWhen(RetryWithDelay2(3, 1000))?.map {
        if (it.isError) {
            return@map Result.error<MeasureRecord>(it.error())
        }

        val record = it.response()
        return@map Result.response(MeasureRecord().apply {
            bloodOxygen = record?.oxygenSaturation?.value ?: 0
            pi = record?.pi?.value ?: 0.0f
            from = record?.effectiveTimeFrame?.startTime ?: 0
            to = record?.effectiveTimeFrame?.endTime ?: System.currentTimeMillis()
        })
    } ?: Observable.error(UnSupportedOperation())

    private fun startMeasureBloodPressure() = iDevice.startMeasureBloodPressure()?.retryWhen(RetryWithDelay2(3, 1000))?.map {
        if (it.isError) {
            return@map Result.error<MeasureRecord>(it.error())
        }

        val record = it.response()
        return@map Result.response(MeasureRecord().apply {
            diastolic = record?.diastolic?.value ?: 0
            systolic = record?.systolic?.value ?: 0
            from = record?.effectiveTimeFrame?.startTime ?: 0
            to = record?.effectiveTimeFrame?.endTime ?: System.currentTimeMillis()
        })
    } ?: Observable.error(UnSupportedOperation())

    private fun startMeasureTemperature() = iDevice.startMeasureBodyTemperature()?.retryWhen(RetryWithDelay2(3, 1000))?.map {
        if (it.isError) {
            return@map Result.error<MeasureRecord>(it.error())
        }

        val record = it.response()
        return@map Result.response(MeasureRecord().apply {
            bodyThermal = record?.temperature?.value ?: 0.0f
            from = record?.effectiveTimeFrame?.startTime ?: 0
            to = record?.effectiveTimeFrame?.endTime ?: System.currentTimeMillis()
        })
    } ?: Observable.error(Throwable("Unsupported measurement"))

    private fun startMeasureAll() = iDevice.measure()?.retryWhen(RetryWithDelay2(3, 1000))?.map {
        // Combined readings already come from the device as records and are wrapped without any
        // field defaults.
        return@map Result.response(it)
    } ?: Observable.error(Throwable("Unsupported measurement"))

    /**
     * delay holds back only the completion signal; the device stop call itself is not postponed.
     */
    private fun stopMeasureHeartRate() = iDevice.stopMeasureHeartRate().delay(1, TimeUnit.SECONDS)

    private fun stopMeasureBloodOxygen() = iDevice.stopMeasureBloodOxygen().delay(1, TimeUnit.SECONDS)

    private fun stopMeasureBloodPressure() = iDevice.stopMeasureBloodPressure().delay(1, TimeUnit.SECONDS)

    private fun stopMeasureTemperature() = iDevice.stopMeasureBodyTemperature().delay(1, TimeUnit.SECONDS)

    /**
     * fromAction defers the synchronous stop call until subscription, so nothing is sent to the
     * device unless the Completable is subscribed.
     */
    private fun stopMeasureAll() = Completable.fromAction {
        iDevice.stopMeasure()
    }.delay(1, TimeUnit.SECONDS)
}
