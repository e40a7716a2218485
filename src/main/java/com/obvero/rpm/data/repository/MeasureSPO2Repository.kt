/*
 * Runs a pulse-oximeter measurement and reduces its stream to one averaged SpO2 and heart-rate
 * result per second, while collecting pleth waveform points. startCMD resets the measurement start
 * time, sends each valid reading's pleth points to graphStorageResult for live graphing, and
 * buffers readings per second. It passes only non-empty buffers to calcAverageSpo2, which appends
 * the batch's pleths to plethListTotal. Each heart-rate record is stamped from the previous
 * batch's end to now.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureResult
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.spo2.ISPO2Device
import com.obvero.core.devices.device_api.spo2.OxygenRecord
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.Point
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class MeasureSPO2Repository(
    val device: ISPO2Device,
    val mDevice: HealthDevice?,
    val userAuth: UserAuth
) {

    /**
     * Accumulates across calls; nothing in this class clears it.
     */
    private val plethListTotal: ArrayList<Point> = ArrayList()

    val graphStorageResult = PublishSubject.create<List<Point>>()!!

    private var startMeasureTime: AtomicLong = AtomicLong(0)


    fun startCMD(): Observable<Result<MeasureResult>> {
        // The field is replaced rather than set, so each measurement's first heart-rate interval
        // starts when startCMD is called.
        startMeasureTime = AtomicLong(Date().time)
        return device.measureOxySaturation()
            .subscribeOn(Schedulers.io())
            .doOnNext {
                updateSpo2Point(it)
            }
            .buffer(1, TimeUnit.SECONDS)
            .filter {
                // Seconds with no readings are dropped, so no zero-valued result is emitted for
                // them.
                it.isNotEmpty()
            }
            .map {
                calcAverageSpo2(it)
            }
    }

    /**
     * Readings with oxy -1 are skipped. Because error is never reset, an error anywhere in the
     * batch makes the whole batch an error, unlike the ECG averaging, which reports only an error
     * in the last result.
     */
    private fun calcAverageSpo2(measureResultList: List<Result<OxygenRecord>>): Result<MeasureResult> {
        val resultListIterator = measureResultList.listIterator()
        var error: Throwable? = null
        val listOxy = ArrayList<Int>()
        val listHR = ArrayList<Int>()
        val listPi = ArrayList<Double>()
        val listPlethsPoint = ArrayList<Point>()
        while (resultListIterator.hasNext()) {
            val result = resultListIterator.next()
            if (result.isError) {
                error = result.error()
            } else {
                val record = result.response()
                if(record?.oxy != -1) {
                    record?.oxy?.let { listOxy.add(it) }
                    record?.heartRate?.let { listHR.add(it) }
                    record?.pi?.let { listPi.add(it) }
                    record?.pleths?.let { listPlethsPoint.addAll(it) }
                }
            }
        }

        return when {
            error != null -> {
                Result.error(error)
            }
            else -> {
                updatePleths(listPlethsPoint)
                // Each average is a plain mean over the batch, and an empty list gives 0, so a
                // batch whose readings were all skipped yields oxygen 0 and heart rate 0.
                val pi: Double = calcAverage(listPi)
                val oxygen: Int = calcAverageInt(listOxy)
                val hr: Int = calcAverageInt(listHR)
                val measureResult = MeasureResult()
                val currentTime = Date().time
                val oxygenSaturation = RecordBuilder.createSPO2WithPoints(
                        oxygen.toInt(),
                        pi.toFloat(),
                        listPlethsPoint,
                        currentTime
                )
                measureResult.oxygenSaturation(oxygenSaturation)

                val heartRateRecord = RecordBuilder.createHeartRate(
                    hr.toInt(),
                    startMeasureTime.get(),
                    currentTime)

                measureResult.heartRate(heartRateRecord)

                // The next batch's heart-rate interval starts where this one ended.
                startMeasureTime.set(currentTime)
                Result.response(measureResult)
            }
        }
    }

    fun plethListTotal() = plethListTotal

//------------------ Pleths --------------------

    private fun updatePleths(plethList: List<Point>) {
        plethListTotal.addAll(plethList)
    }

    fun updateSpo2Point(result: Result<OxygenRecord>){
        result.response()?.apply {
            // Uses the same -1 check as the averaging, so the live graph and the stored pleths
            // come from the same readings.
            if (oxy != -1 && pleths.isNotEmpty()) {
                graphStorageResult.onNext(pleths)
            }
        }
    }

    fun calcAverageInt(list: java.util.ArrayList<Int>?): Int {
        return if (list != null && list.isNotEmpty()) {
            var total = 0
            for (i in list) {
                total += i
            }
            // Integer division truncates: 97, 98 and 98 sum to 293 and average to 97.
            total / list.size
        } else {
            0
        }
    }

    fun calcAverage(list: java.util.ArrayList<Double>?): Double {
        return if (list != null && list.isNotEmpty()) {
            var total = 0.0
            for (i in list) {
                // Each value is summed as is: 1.9 and 2.9 sum to 4.8, giving an
                // average of 2.4.
                total += i
            }
            (total) / (list.size.toDouble())
        } else {
            0.0
        }
    }

}
