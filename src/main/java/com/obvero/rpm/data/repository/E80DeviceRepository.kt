/*
 * Drives ECG measurement on a band device and turns its raw stream into one averaged record per
 * second. startMeasureECG subscribes to the device stream on the IO scheduler and pushes each
 * non-empty batch of ECG points to ecgPoints for live drawing. It then groups results into
 * one-second buffers, which calcAverageECG folds into a single Result. stopMeasureECG forwards
 * directly to the device API.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.helper.ObjectUtils
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.schema.Point
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class E80DeviceRepository(
    val deviceApi: IBandDevice,
    val mDevice: HealthDevice,
    val userAuth: UserAuth
) {

    /**
     * Hot subject with no replay: subscribers receive only the point batches emitted after they
     * subscribe.
     */
    val ecgPoints: PublishSubject<List<Point>> = PublishSubject.create()

    /**
     * Averages each vital sign only over records that pass its VitalSignValidator check, so
     * rejected readings do not pull the mean down, and appends the ECG points of every record in
     * order. Integer signs truncate, so heart rates 70 and 75 average to 72; if a reading between
     * them is rejected, it is not counted.
     */
    private fun calcAverageECG(results: List<Result<MeasureRecord>>): Result<MeasureRecord> {
        val totalRecord = MeasureRecord.init()
        var sumHeartRate = 0
        var sumSYS = 0
        var sumDIA = 0
        var sumHRV = 0.0f
        var sumRR = 0.0f
        var countHeartRate = 0
        var countBP = 0
        var countHRV = 0
        var countRR = 0
        var error: Throwable? = null
        var hasResponse = 0
        for (result in results) {
            if (result.isError) {
                error = result.error()
            } else {
                // only an error in the last result of the batch is reported
                error = null
                val record = result.response()
                // Empty records are skipped entirely, so they neither contribute vitals nor set
                // from or to.
                if (!ObjectUtils.isNotEmpty(record))
                    continue

                if (record!!.ecgs != null) {
                    if (record.ecgs!!.size > 0) {
                        totalRecord.addEcgs(record.ecgs)
                    }
                }

                if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
                    sumHeartRate += record.heartRate
                    countHeartRate++
                }

                if (VitalSignValidator.isValidBloodPressure(record.systolic, record.diastolic)) {
                    sumSYS += record.systolic
                    sumDIA += record.diastolic
                    countBP++
                }

                if (VitalSignValidator.isValidRR(record.rr)) {
                    sumRR += record.rr
                    countRR++
                }

                if (VitalSignValidator.isValidHRV(record.hrv)) {
                    sumHRV += record.hrv
                    countHRV++
                }

                // The resulting window runs from the first non-empty record's start to the last
                // one's end.
                if (hasResponse++ == 0) {
                    totalRecord.from = record.from
                }
                totalRecord.to = record.to
            }
        }

        return when {
            error != null -> {
                Result.error(error)
            }
            else -> {
                // A sign with no valid readings keeps whatever value MeasureRecord.init() gave it.
                if (countHeartRate > 0) {
                    totalRecord.heartRate = sumHeartRate / countHeartRate
                }
                if (countBP > 0) {
                    totalRecord.systolic = sumSYS / countBP
                    totalRecord.diastolic = sumDIA / countBP
                }
                if (countRR > 0) {
                    totalRecord.rr = sumRR / countRR
                }
                if (countHRV > 0) {
                    totalRecord.hrv = sumHRV / countHRV
                }
                Result.response(totalRecord)
            }
        }
    }

    fun startMeasureECG(): Observable<Result<MeasureRecord>> {
        // A second with no device emissions buffers to an empty list, which still yields a
        // successful record with no vitals set.
        return deviceApi.startMeasureEcg()
            .subscribeOn(Schedulers.io())
            .doOnNext {
                updateEcgPoints(it)
            }
            .buffer(1, TimeUnit.SECONDS)
            .map { calcAverageECG(it) }
    }

    private fun updateEcgPoints(result: Result<MeasureRecord>) {
        val points: List<Point>? = result.response()?.ecgs
        if (points != null && points.isNotEmpty()) {
            ecgPoints.onNext(points)
        }
    }


    fun stopMeasureECG(): Completable {
        return deviceApi.stopMeasureECG()
    }
}
