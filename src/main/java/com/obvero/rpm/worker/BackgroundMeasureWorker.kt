/*
 * Runs the band measure-and-sync routine as a periodic WorkManager job and reports its outcome as
 * a WorkManager result. WorkManager supplies the context and the worker parameters, and Hilt
 * injects the repositories, MQTT service, preferences and auth helper that are passed on to
 * BandMeasureService. setup registers the job once under MEASURE_WORKER_TAG, and createWork runs
 * the routine on the IO scheduler with a three-minute limit.
 */
package com.obvero.rpm.worker

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker

import com.obvero.core.constant.Constants
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.BandMeasureService

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

@HiltWorker
class BackgroundMeasureWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val mqttService: MqttService,
    private val mVitalSignRepo: VitalSignMeasureRepository,
    private val mNotificationRepo: AppNotificationRepository,
    private val sharedPrefs: SharedPrefs,
    private val userAuth: UserAuth
) : RxWorker(
    context,
    workerParams
) {
    /**
     * A normal completion becomes success. Any error, including the TimeoutException raised after
     * three minutes, becomes failure, so nothing propagates to WorkManager as an exception.
     */
    override fun createWork(): Single<Result> {
        Timber.i("%s worker start", Constants.MEASURE_WORKER_TAG)

        return BandMeasureService.measureAndSyncCompletable(
            applicationContext,
            mVitalSignRepo,
            mqttService,
            mNotificationRepo,
            sharedPrefs,
            userAuth,
            2
        ).subscribeOn(Schedulers.io())
            .timeout(3, TimeUnit.MINUTES)
            .toSingleDefault(Result.success())
            .onErrorResumeNext {
                // Failure is returned rather than retry, so this run is not rescheduled with
                // backoff, and periodic work still runs again at the next interval.
                Single.just(Result.failure())
            }
    }

    companion object {
        fun setup(context: Context) {
            val repeatingRequest = PeriodicWorkRequest.Builder(
                BackgroundMeasureWorker::class.java,
                Constants.MEASURE_WORKER_INTERVAL, TimeUnit.MINUTES
            ).addTag(Constants.MEASURE_WORKER_TAG)
                .build()

            // With KEEP, an existing periodic job of the same name is left unchanged and this
            // request is dropped, so calling setup on every launch does not restart the interval.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    Constants.MEASURE_WORKER_TAG,
                    ExistingPeriodicWorkPolicy.KEEP, repeatingRequest
                )
        }
    }
}
