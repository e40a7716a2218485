/*
 * Handles broadcasts for device boot, replacement of this app's own package, and changes to the
 * clock or time zone. Boot and package replacement start the foreground service first and then
 * schedule the background workers. A time change rebuilds the DMP reminders for the current user
 * on the io scheduler. Hilt fills in the injected fields during super.onReceive, so that call must
 * come before any use of them.
 */
package com.obvero.rpm.services

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.helper.DMPRemoteNotificationControl
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.worker.BackgroundMeasureWorker
import com.obvero.rpm.worker.DmpPollingWorker
import com.obvero.rpm.worker.LocalAlarmWorker
import com.obvero.rpm.worker.SyncDmpWorker
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * Broadcast receiver that starts the app's foreground service and workers
 * after boot or a package update, and refreshes DMP reminders after time changes.
 */

@AndroidEntryPoint(BroadcastReceiver::class)
class Starter @Inject constructor() : Hilt_Starter() {

    /**
     * Set during super.onReceive; reading any of these lateinit fields before then throws.
     */
    @Inject
    lateinit var dmpUserRepository: DmpUserRepository

    @Inject
    lateinit var localReminderRepo: LocalReminderRepository

    @Inject
    lateinit var userAuth: UserAuth

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Timber.i("Starter onReceive - %s", intent.action)

        // Any other action is logged and otherwise ignored.
        when (intent.action) {
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_BOOT_COMPLETED -> {
                startForegroundServices(context)
                startAllWorkerWhenDeviceRestart(context)

            }
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                setupDmpNotificationWhenTimeChanged(context)
            }

        }
    }

    /**
     * Restarts the foreground service.
     * @see KumoService
     */

    fun restartServices(context: Context) {
        Timber.i("RestartPodsService")
        // do in sequence
        stopForegroundServices(context)

        // Blocks the calling thread for half a second between stop and start. Any exception from
        // the sleep, including an interrupt, is swallowed, and the start still runs.
        try {
            Thread.sleep(500)
        } catch (ignore: Throwable) {
        }
        startForegroundServices(context)
    }

    private fun startForegroundServices(context: Context) {
        KumoService.start(context)
    }

    private fun stopForegroundServices(context: Context) {
        KumoService.stop(context)
    }

    /**
     * Prepares the DMP reminders again after the device time or time zone changed.
     *
     */

    @SuppressLint("CheckResult")
    private fun setupDmpNotificationWhenTimeChanged(context: Context) {
        // Nothing happens on success and errors are only logged. The subscription is not kept, so
        // it cannot be cancelled, and onReceive returns before the work finishes.
        DMPRemoteNotificationControl.prepareDmpReminderIfNeed(
            context,
            dmpUserRepository,
            localReminderRepo,
            userAuth.userId(),
            false,
        ).subscribeOn(Schedulers.io())
            .subscribe(
                {},
                { error -> Timber.e(error) }
            )
    }

    companion object {

        /**
         * Starts all workers when the device restarts or the app is updated.
         */

        fun startAllWorkerWhenDeviceRestart(context: Context) {
            // Each call sets up one worker; DMP polling is given a fixed interval of 15 minutes.
            BackgroundMeasureWorker.setup(context)
            SyncDmpWorker.configWorker(context)
            DmpPollingWorker.startFetchDmpInterval(context, 15, TimeUnit.MINUTES)
            LocalAlarmWorker.startPollingReminder(context)
        }
    }
}
