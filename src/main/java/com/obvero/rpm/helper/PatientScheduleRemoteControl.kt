/*
 * Keeps local reminder rules in step with the server. doFetchSchedule sends the saved schedule
 * version and fetches and stores rules only when the reply sets forkUpdate. It then saves the new
 * cloudVersion and always schedules LocalAlarmWorker's one-time setup, even after an error. The
 * rule steps are Function objects that hold this instance and call back into its context,
 * localReminderRepo, userId and fireNotification, so those members cannot be private. The version
 * saved under "_current_schedule_version" is the state shared between runs, and clearWhenLogout
 * removes it along with the stored rules.
 */
package com.obvero.rpm.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.obvero.core.data.api.response.PatientSchedulerVersionInfo
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.worker.LocalAlarmWorker
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

// Fetches the patient schedule version and rules from the server and stores them locally
class PatientScheduleRemoteControl(
    val context: Context,
    val localReminderRepo: LocalReminderRepository,
    val userId: String?,
    private val remotePatientScheduleRepository: RemotePatientScheduleRepository,
    private val sharedPref: SharedPrefs
) {
    /**
     * These entry points need no instance; TAG is the Timber tag for every log call in this class.
     */
    companion object {
        const val TAG = "PatientSchedule"

        fun doFetchSchedule(
            context: Context,
            localReminderRepo: LocalReminderRepository,
            userId: String?,
            remotePatientScheduleRepository: RemotePatientScheduleRepository,
            sharedPref: SharedPrefs,
            shouldShowNewsChanged: Boolean = true
        ): Completable {
            // Builds a short-lived instance for each call. The return inside apply leaves this
            // function with the private pipeline, which does nothing until it is subscribed.
            PatientScheduleRemoteControl(
                context,
                localReminderRepo,
                userId,
                remotePatientScheduleRepository,
                sharedPref
            ).apply {
                return doFetchSchedule(shouldShowNewsChanged)
            }
        }

        fun clearWhenLogout(sharedPref: SharedPrefs, localReminderRepo: LocalReminderRepository) {
            // Removing the saved version means the next doFetchSchedule has no stored version to
            // send and falls back to its "NaN" default.
            sharedPref.remove("_current_schedule_version")
            // The clear starts on a computation thread and is not awaited, so this method returns
            // before the rules are gone.
            localReminderRepo.clearScheduleRule(ArrayList())
                .subscribeOn(Schedulers.computation())
                .subscribe()
        }
    }

    private fun doFetchSchedule(shouldShowNewsChanged: Boolean = true): Completable {
        Timber.tag(TAG).i("doFetchSchedule START")
        // curVer goes with the version request; the forkUpdate flag in the reply then decides
        // whether rules are fetched at all.
        val curVer =
            sharedPref.getString("_current_schedule_version", "NaN")
        // The request runs on the io scheduler. The rule step's Boolean is swapped for the version
        // info, so the version is saved whether rules were fetched or skipped. ignoreElement keeps
        // only completion, and onErrorComplete turns any failure in the request, the rules or the
        // save into normal completion.
        val doFetchSchedule =
            remotePatientScheduleRepository.patientScheduleVersion(curVer)
                .subscribeOn(Schedulers.io())
                .flatMap { versionInfo: PatientSchedulerVersionInfo ->
                    fetchScheduleRuleDataIfNeed(versionInfo, shouldShowNewsChanged).map { versionInfo }
                }
                .doOnSuccess { verInfo: PatientSchedulerVersionInfo ->
                    Timber.tag(TAG).i("doFetchSchedule DONE")
                    // Not reached when fetching or storing the rules fails, so the version is
                    // fetched again next time. A null cloudVersion throws here;
                    // onErrorComplete swallows it, so no version is saved.
                    sharedPref.put(
                        "_current_schedule_version",
                        verInfo.cloudVersion!!
                    )
                }
                .ignoreElement()
                .onErrorComplete()
                //after onErrorComplete , need do the below for any situation
                //e.g first entry app need setup(although at first time)
                //at doOnSuccess it already no action ,so of course need setup
                .andThen(Completable.defer {
                    // Wrapped in defer so the setup is scheduled when the chain reaches this
                    // point, after the fetch has finished or failed, not when the Completable is
                    // built.
                    LocalAlarmWorker.startOneTimeSetup(context)
                    Completable.complete()
                })
        return doFetchSchedule
    }

    /**
     * Fetches rules only when forkUpdate is true; null counts as false. Emits false when skipped;
     * an error from any step is passed on to the caller.
     */
    fun fetchScheduleRuleDataIfNeed(verInfo: PatientSchedulerVersionInfo, shouldShowNewsChanged: Boolean = true): Single<Boolean> {
        return Single.just(verInfo.forkUpdate == true)
            .subscribeOn(Schedulers.io())
            .flatMap { needFetch: Boolean ->
                if (!needFetch) {
                    // Skips the server entirely; doFetchSchedule ignores this false and still
                    // saves the version.
                    Single.just(false)
                } else {
                    // Steps run in order: fetch rules, then ClearDroppedScheduleRules, StoreScheduleRules with
                    // verInfo, CountNextSchedules (count and notify), then RulesFetched.
                    remotePatientScheduleRepository.getPatientScheduleRules().subscribeOn(Schedulers.io())
                        .flatMap(ClearDroppedScheduleRules(this))
                        .flatMap(StoreScheduleRules(this,verInfo))
                        .flatMap(CountNextSchedules(this, shouldShowNewsChanged))
                        .map(RulesFetched)
                        .doOnError { e -> Timber.tag(TAG).e(e, "fetchScheduleRuleData failed") }
                }
            }
    }

    /**
     * Posts a high-priority, auto-cancelling notification showing msg; tapping it opens
     * MainActivity with the extra feature=reminder on top of its parent back stack. The id 997
     * serves as both the PendingIntent request code and the notification id. A later call
     * therefore updates the same PendingIntent and replaces the shown notification rather than
     * adding another.
     */
    internal fun fireNotification(context: Context, msg: String) {
        val intent = Intent(context, MainActivity::class.java)
        val bundle = Bundle()
        bundle.putString("feature", "reminder")
        intent.putExtras(bundle)
        val pendingIntent: PendingIntent? = TaskStackBuilder.create(context).run {
            // Add the intent, which inflates the back stack
            addParentStack(MainActivity::class.java)
            addNextIntent(intent)
            getPendingIntent(
                997,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // FLAG_UPDATE_CURRENT writes the newest extras into the existing
                    // PendingIntent; FLAG_IMMUTABLE, available from API 23, keeps receivers from
                    // altering it.
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        }
        val notificationManager = NotificationManagerCompat.from(context)
        // NotificationChannels are required for Notifications on O (API 26) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists adds no second channel, and Android keeps the
            // existing importance and user settings, so the vibration, lights and badge choices
            // here take effect only on first creation.
            val channel =
                NotificationChannel(
                    "_new_reminder_channel", "_new_reminder_channel",
                    NotificationManager.IMPORTANCE_HIGH
                )
            channel.enableVibration(true)
            channel.enableLights(true)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }

        // The channel id must match the channel created above, or on API 26+ Android has no
        // channel to show this notification in.
        val builder =
            NotificationCompat.Builder(
                context,
                "_new_reminder_channel"
            )
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(msg)
                )
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.primaryColor))
                .setDefaults(
                    Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS
                )
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build()

        notificationManager.notify(997, builder)
    }
}
