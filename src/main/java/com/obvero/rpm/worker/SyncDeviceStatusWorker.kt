/*
 * Uploads the logged-in user's health devices to the remote patient service as a WorkManager job.
 * startSync enqueues a one-shot request that waits for a connected network and is unique by tag.
 * When the job runs, createWork reads the user's devices from the local repository on the IO
 * scheduler and passes them with the clinic id to the remote sync call. It then turns that call's
 * boolean result into success or failure.
 */
package com.obvero.rpm.worker

import android.annotation.SuppressLint
import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.repository.RemotePatientRepository
import com.obvero.rpm.helper.UserAuth

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

@HiltWorker
class SyncDeviceStatusWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val userAuth: UserAuth,
    private val patientRepository: RemotePatientRepository,
    private val healthDeviceRepository: HealthDeviceRepository,
): RxWorker(context, workerParameters) {

    companion object {
        private const val WORKER_TAG = "SyncDeviceStatusWorker"

        fun startSync(context: Context) {
            val workerConstraints = Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            
            val request = OneTimeWorkRequest
                .Builder(SyncDeviceStatusWorker::class.java)
                .setConstraints(workerConstraints)
                .addTag(WORKER_TAG)
                .build()

            // With KEEP, calling startSync while a request under this unique name is still
            // enqueued or running leaves that request in place and drops the new one.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(WORKER_TAG, ExistingWorkPolicy.KEEP, request)
        }
    }

    @SuppressLint("CheckResult")
    override fun createWork(): Single<ListenableWorker.Result> {
        // A logged-out user reports success rather than failure, so the job ends without a sync
        // and is not recorded as failed.
        return if (!userAuth.isUserLogin()) {
            Single.just(ListenableWorker.Result.success())
        } else {
            // Any error from the local read or the remote call becomes failure through
            // onErrorReturn, so the Single never errors, and WorkManager does not retry a failure
            // result.
            healthDeviceRepository
                .getUserHealthDevices(userAuth.userId())
                .subscribeOn(Schedulers.io())
                .flatMap { devices ->
                    patientRepository.patientSyncDeviceStatus(
                        userAuth.clinicId(), devices
                    )
                }
                .map { synced ->
                    if (synced) ListenableWorker.Result.success() else ListenableWorker.Result.failure()
                }
                .onErrorReturn { ListenableWorker.Result.failure() }
        }
    }

}
