/*
 * Rebuilds local reminder alarms for the current user by passing the injected repositories to
 * LocalAlarmReceiver.checkAndSetupReminders. A daily periodic request and a one-off request each
 * run under their own unique work name. Any error from the setup ends the run as failure rather
 * than retry.
 */
package com.obvero.rpm.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.LocalAlarmReceiver
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@HiltWorker
class LocalAlarmWorker @AssistedInject constructor(
    @Assisted context: Context, @Assisted workerParams: WorkerParameters,
    var userAuth: UserAuth,
    var localReminderRepository: LocalReminderRepository,
    var alarmPendingRequestRepository: AlarmPendingRequestRepository
) :
    RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> {
        // The empty Completable only moves the chain onto the io scheduler. defer makes the
        // reminder setup, including reading userId, happen at subscription time on that thread.
        return Completable.complete().subscribeOn(Schedulers.io()).andThen(
                Completable.defer {
                    LocalAlarmReceiver.checkAndSetupReminders(
                        applicationContext,
                        userAuth.userId(),
                        localReminderRepository,
                        alarmPendingRequestRepository
                    )
                }
            )
            .toSingleDefault(Result.success()).onErrorResumeNext {
                Single.just(Result.failure())
            }
    }

    companion object {

        const val TAG = "LocalReminderWorker"
        /**
         * Gives the one-time request a unique name separate from the periodic one, so the two
         * never replace each other.
         */
        const val TAG_ONE_TIME = "OneTime_$TAG"

        /**
         * REPLACE cancels any queued periodic request of this name, so every call restarts the
         * one-day period from now.
         */
        fun startPollingReminder(context: Context) {
            val workRequest = PeriodicWorkRequest.Builder(LocalAlarmWorker::class.java, 1, TimeUnit.DAYS)
                .addTag(TAG)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        }

        /**
         * KEEP ignores this call while an earlier one-time setup is still pending or running. No
         * network constraint is set.
         */
        fun startOneTimeSetup(context: Context){
            val workRequest = OneTimeWorkRequestBuilder<LocalAlarmWorker>()
                .addTag(TAG_ONE_TIME)
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                TAG_ONE_TIME, ExistingWorkPolicy.KEEP, workRequest)
        }
    }

}
