/*
 * Polls the server for newer DMP configuration, static template and patient schedule versions, and
 * downloads whichever one the server flags for update. Versions stored in shared preferences are
 * compared with the server's. setupPollingFetchDmp chooses how runs are queued: a unique 15-minute
 * periodic request, or, when timer-based fetching is supported and PotsService.isVPNRunning() is
 * false, a one-minute Rx timer that queues one-time runs until that check turns true. Each run
 * does the DMP check first and the schedule check only after it completes. An error in either step
 * ends the run as failure.
 */
package com.obvero.rpm.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import com.obvero.core.data.api.response.DmpConfigVersionInfo
import com.obvero.core.data.api.response.DmpStaticVersionInfo
import com.obvero.core.data.model.Result as DataResult
import com.obvero.core.helper.rxjava.RxHelper
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.PatientScheduleRemoteControl
import com.obvero.rpm.helper.UserAuth
import com.obvero.vpncontrol.PotsService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

@HiltWorker
class DmpPollingWorker @AssistedInject constructor(
        @Assisted context: Context,
        @Assisted params: WorkerParameters,
        private var userAuth: UserAuth,
        private var localReminderRepo: LocalReminderRepository,
        private var remoteDmpRepository: RemoteDmpRepository,
        private var remotePatientScheduleRepository: RemotePatientScheduleRepository,
        private var sharedPref: SharedPrefs,
        private var dmpUserRepository: DmpUserRepository
) : RxWorker(context, params) {

    /**
     * Set to the server's forkUpdate values inside checkAndFetchDmp's zip and read back there to
     * decide whether to download.
     */
    private var isForkUpdateConfig = false
    private var isForkUpdateTemplated = false

    companion object {

        private const val TAG = "dmp_worker"

        private const val TAG_ONE_TIME = "dmp_onetime_worker"

        /**
         * This timer is shared across calls. It is disposed at the start of each setup so repeated
         * calls never leave two timers ticking.
         */
        var fetchDmpTimer: Disposable? = null

        fun setupPollingFetchDmp(context: Context) {
            if (EnvironmentHelper.isSupportFetchDmpByTimer()) {
                fetchDmpTimer?.dispose()
                if (PotsService.isVPNRunning()) {
                    // 15 minutes is the shortest interval WorkManager accepts for periodic work.
                    startFetchDmpInterval(context, repeatInterval = 15, timeUnit = TimeUnit.MINUTES)
                } else {
                    // The first tick comes one minute after subscribing. While the check is false,
                    // each tick asks for a one-time run, but the KEEP policy ignores the request
                    // while an earlier one is still pending or running.
                    fetchDmpTimer = Observable.interval(1, TimeUnit.MINUTES, Schedulers.newThread())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        if (PotsService.isVPNRunning()) {
                                            startFetchDmpInterval(context, repeatInterval = 15, timeUnit = TimeUnit.MINUTES)
                                            // Once the periodic request is queued, the timer
                                            // stops, so only periodic work drives polling from
                                            // then on.
                                            fetchDmpTimer?.dispose()
                                        } else {
                                            startFetchDmpOnetime(context)
                                        }
                                    },
                                    {
                                        Timber.e(it, "startFetchDmpOnetime error")
                                    }
                            )
                }
            } else {
                startFetchDmpInterval(context, repeatInterval = 15, timeUnit = TimeUnit.MINUTES)
            }
        }

        /**
         * All callers shown pass 15 minutes. UPDATE changes an already queued request of the same
         * unique name in place instead of adding a second one.
         */
        fun startFetchDmpInterval(context: Context, repeatInterval: Long = 1, timeUnit: TimeUnit = TimeUnit.HOURS) {
            val request =
                    PeriodicWorkRequest.Builder(DmpPollingWorker::class.java, repeatInterval, timeUnit)
                            .addTag(TAG)
                            .build()
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.UPDATE, request)
        }

        /**
         * The run waits until a network connection is available, because both checks make server
         * calls.
         */
        fun startFetchDmpOnetime(context: Context) {
            val constraints =
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request =
                    OneTimeWorkRequestBuilder<DmpPollingWorker>()
                            .setConstraints(constraints)
                            .addTag(TAG_ONE_TIME)
                            .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                    TAG_ONE_TIME, ExistingWorkPolicy.KEEP, request
            )
        }
    }

    /**
     * Returning success when DMP is unsupported or no user is logged in avoids a failed status for
     * runs that have nothing to do.
     */
    override fun createWork(): Single<Result> {
        return if (!EnvironmentHelper.isSupportDMP()) {
            Single.just(Result.success())
        } else if (!userAuth.isUserLogin()) {
            Single.just(Result.success())
        } else {
            // defer postpones building the schedule request until the DMP step has completed. A
            // DMP error skips the schedule check entirely.
            checkAndFetchDmp().subscribeOn(Schedulers.io())
                    .andThen(Completable.defer { checkAndFetchSchedule() })
                    .toSingleDefault(Result.success())
                    .onErrorResumeNext {
                        // Errors become failure rather than retry, so a periodic request simply
                        // waits for its next interval.
                        Single.just(Result.failure())
                    }
                    .doOnSuccess {}
        }
    }

    // MARK: common logic for DMP
    private fun checkAndFetchDmp(): Completable {
        // Without stored versions, "1.0.0" is sent as the current version, so a fresh install asks
        // the server about version 1.0.0.
        val currentConfigVersion = sharedPref.getString("_current_config_new_version", "1.0.0")
        val currentTemplatedVersion = sharedPref.getString("_current_www_version", "1.0.0")

        val configVersionThread = RxHelper.wrapSingle(remoteDmpRepository.dmpSettingVersion(currentConfigVersion))
                .subscribeOn(Schedulers.io())

        val staticVersionThread = RxHelper.wrapSingle(remoteDmpRepository.staticTemplateVersion(currentTemplatedVersion))
                .subscribeOn(Schedulers.io())

        // Both version requests run in parallel on the io scheduler. zip emits only after both
        // have answered.
        return Single.zip(listOf(configVersionThread, staticVersionThread)) { responseList ->
            val resConfig = responseList[0] as DataResult<*>
            val resStatic = responseList[1] as DataResult<*>
            // An error result from either request skips the download for this run without failing
            // the worker.
            if (resConfig.isError || resStatic.isError) {
                false
            } else {

                val configVersionInfo = resConfig.response() as DmpConfigVersionInfo
                val staticVersionInfo = resStatic.response() as DmpStaticVersionInfo
                Timber.i(
                        "checkDmp Server configVersion = $configVersionInfo, staticVersion = $staticVersionInfo"
                )
                // Comparing with true treats a null forkUpdate as no update.
                isForkUpdateConfig = configVersionInfo.forkUpdate == true
                isForkUpdateTemplated = staticVersionInfo.forkUpdate == true
                isForkUpdateConfig || isForkUpdateTemplated
            }
        }.flatMapCompletable {
            if (it) {
                // A single flagged part, for example config true and template false, still
                // triggers this full load.
                DMPVersionControl.loadDmpAndSetupNotification(
                        applicationContext,
                        sharedPref,
                        remoteDmpRepository,
                        dmpUserRepository,
                        localReminderRepo,
                        userAuth.userId()
                )
            } else {
                Completable.complete()
            }
        }
    }

    // MARK: common logic for schedule
    private fun checkAndFetchSchedule(): Completable {
        // "NaN" is sent when no schedule version has been stored yet.
        val currentScheduleVersion = sharedPref.getString("_current_schedule_version", "NaN")
        return remotePatientScheduleRepository
                .patientScheduleVersion(currentScheduleVersion)
                .flatMapCompletable { schedulerVersionInfo ->
                    Timber.i("checkDmp Server SchedulerVersion = $schedulerVersionInfo")
                    if (schedulerVersionInfo.forkUpdate == true) doFetchSchedule() else Completable.complete()
                }
    }

    private fun doFetchSchedule(): Completable {
        return PatientScheduleRemoteControl.doFetchSchedule(applicationContext, localReminderRepo, userAuth.userId(), remotePatientScheduleRepository, sharedPref)
    }
}
