/*
 * Uploads patient logs that are stored locally and not yet synced, sending them over MQTT, and
 * marks each one as synced after it is sent. createWork first makes sure a connection exists
 * through recheckConnection and only then builds and runs syncUnsyncedLog. Errors from sending or
 * updating a single log are swallowed, so only a failed connection attempt makes the run fail. The
 * two companion starters enqueue the same unique work name with KEEP and require a network
 * connection: one waits five minutes, the other starts at once.
 */
package com.obvero.rpm.worker

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker

import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.RemotePatientLog
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

@HiltWorker
class BackgroundSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val mqttService: MqttService,
    private val repository: VitalSignMeasureRepository,
    private val userAuth: UserAuth
) : RxWorker(
    context,
    workerParams
) {
    override fun createWork(): Single<Result> {
        Timber.tag(SYNC_WORKER_TAG).i("BackgroundSyncWorker worker start")

        // Completable.defer builds syncUnsyncedLog, with its log line and repository query, only
        // after recheckConnection completes, not while the chain is being assembled.
        return recheckConnection().subscribeOn(Schedulers.io())
            .andThen(Completable.defer { syncUnsyncedLog() })
            .toSingleDefault(Result.success())
            .onErrorResumeNext {
                // This is reached mainly by a softConnectMqtt error or a failed read of unsynced
                // logs, because errors for individual logs are replaced before they get here.
                Single.just(Result.failure())
            }
    }

    private fun recheckConnection(): Completable {
        Timber.tag(SYNC_WORKER_TAG).i("recheckConnection Start")
        // Using == true means a null result falls through to the reconnect branch.
        if (mqttService.isConnected() == true) {
            Timber.tag(SYNC_WORKER_TAG).i("recheckConnection skip by already connected")
            return Completable.complete()
        } else {
            // Pending logs are read first, so no connection is attempted when nothing is waiting
            // to be sent.
            return repository.unSyncLogs
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { localPatientLogs: List<LocalPatientLog> ->
                    if (localPatientLogs.isEmpty()) {
                        Timber.tag(SYNC_WORKER_TAG)
                            .i("recheckConnection skip by empty un-sync data")
                        Completable.complete()
                    } else {
                        // If softConnectMqtt fails, the error is logged and then passed on, which
                        // ends the run before any log is sent.
                        mqttService.softConnectMqtt()
                            .doOnComplete {
                                Timber.tag(SYNC_WORKER_TAG)
                                    .i("recheckConnection successful")
                            }
                            .doOnError {
                                Timber.tag(SYNC_WORKER_TAG)
                                    .e(it, "recheckConnection error " + it.message)
                            }
                    }
                }
        }
    }

    private fun syncUnsyncedLog(): Completable {
        Timber.tag(SYNC_WORKER_TAG).i("syncUnsyncedLog Start")
        // The unsynced logs are read a second time, so logs added after the connection check are
        // included too.
        return repository.unSyncLogs
            .subscribeOn(Schedulers.io())
            .doOnSuccess { unSyncLogs ->
                Timber.tag(SYNC_WORKER_TAG).i("syncUnsyncedLog unSyncLogs size = ${unSyncLogs.size}")
            }
            .flatMapObservable { unSyncLogs ->
                if (unSyncLogs.isEmpty()) {
                    Observable.empty()
                } else {
                    // flatMapSingle subscribes to every log's send at once on IO threads, so the
                    // sends for different logs can finish in any order.
                    Observable.fromIterable(unSyncLogs)
                        .flatMapSingle { localPatientLog ->
                            mqttService
                                .syncLogWithoutCheck(
                                    localPatientLog,
                                    RemotePatientLog.RPMLogType.SYNC_MESSAGE,
                                    userAuth.hashedToken
                                )
                                .subscribeOn(Schedulers.io())
                                .flatMap {
                                    // A log's sync status is updated only after its send succeeds.
                                    // The onErrorReturnItem(0) below turns a failed send or update
                                    // into 0, so that log stays unsynced for a later run while the
                                    // others continue. ignoreElements then discards these values.
                                    repository.updateSyncStatus(localPatientLog.id)
                                        .subscribeOn(Schedulers.io())
                                }
                                .onErrorReturnItem(0) // Ignore individual failures
                        }
                }
            }.ignoreElements()
    }

    companion object {
        /**
         * The same string serves as both the tag and the unique work name, so both starters share
         * a single queue slot.
         */
        const val SYNC_WORKER_TAG = "BackgroundSyncWorker"
        fun startSyncBackgroundThread(context: Context) {
            Timber.i("BackgroundSyncWorker worker setup schedule")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val emailWorkRequest = OneTimeWorkRequest.Builder(BackgroundSyncWorker::class.java)
                .setConstraints(constraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .addTag(SYNC_WORKER_TAG)
                .build()

            // With KEEP, an unfinished sync that is already pending or running under this name
            // wins and this request is dropped.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    SYNC_WORKER_TAG,
                    ExistingWorkPolicy.KEEP, emailWorkRequest
                )
        }

        /**
         * This is the same request without the five-minute delay. Because of KEEP, it does not
         * replace an unfinished delayed request that is already queued.
         */
        fun startSyncImmeBackgroundThread(context: Context) {
            Timber.tag(SYNC_WORKER_TAG).i("BackgroundSyncWorker worker setup schedule")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val emailWorkRequest = OneTimeWorkRequest.Builder(BackgroundSyncWorker::class.java)
                .setConstraints(constraints)
                .addTag(SYNC_WORKER_TAG)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    SYNC_WORKER_TAG,
                    ExistingWorkPolicy.KEEP, emailWorkRequest
                )
        }
    }

}
