/*
 * Runs a periodic WorkManager job that pushes the remote DMP repository's unsynced payloads.
 * configWorker enqueues a 15-minute periodic request under a unique name with KEEP, so repeated
 * calls leave an existing schedule untouched. Each run subscribes the repository call on the IO
 * scheduler and maps its completion to success.
 */
package com.obvero.rpm.worker

import android.annotation.SuppressLint
import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker

import com.obvero.rpm.data.repository.RemoteDmpRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/*
*   Minimum Periode Work => 15 min
* */

@HiltWorker
class SyncDmpWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dmpRepository: RemoteDmpRepository,
): RxWorker(context, workerParameters) {

    companion object {
        private const val WORKER_TAG = "SyncDmpWorker"

        /**
         * 15 minutes is WorkManager's minimum periodic interval, and a smaller value is raised to
         * it.
         */
        private const val WORKER_INTERVAL = 15L

        fun configWorker(context: Context) {
            val workRequest = PeriodicWorkRequestBuilder<SyncDmpWorker>(
                WORKER_INTERVAL, TimeUnit.MINUTES
            ).addTag(WORKER_TAG)
                .build()

            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(WORKER_TAG, ExistingPeriodicWorkPolicy.KEEP, workRequest)
        }
    }

    @SuppressLint("CheckResult")
    override fun createWork(): Single<ListenableWorker.Result> {
        // An error from the sync reaches RxWorker, which reports failure for this run, and the
        // periodic request still runs again at the next interval.
        return dmpRepository.syncUnSyncedPayloads()
            .subscribeOn(Schedulers.io())
            .toSingleDefault(ListenableWorker.Result.success())
    }

}
