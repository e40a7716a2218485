/*
 * Syncs the locally stored DMP reminders with the next schedule fetched for a user, then hands off
 * to the local alarm worker. The static entry point builds a one-shot instance and returns its
 * Completable, which does nothing until subscribed. On subscribe, the schedule is fetched on the
 * IO scheduler and local DMP reminders whose ids are absent from it are cleared. Each record is
 * then stored and stamped with the current time as its last set-up alarm, an optional update
 * notification is posted, and LocalAlarmWorker is asked for a one-time setup.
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
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.worker.LocalAlarmWorker
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar

class DMPRemoteNotificationControl constructor(
    private val context: Context,
    private val dmpUserRepository: DmpUserRepository,
    private val localReminderRepo: LocalReminderRepository,
    private val userId: String?,
    private val shouldShowNewsChanged: Boolean) {


    companion object {
        /**
         * shouldShowNewsChanged defaults to false, so callers that omit it never get the update
         * notification.
         */
        fun prepareDmpReminderIfNeed(
            context: Context,
            dmpUserRepository: DmpUserRepository,
            localReminderRepo: LocalReminderRepository,
            userId: String?,
            shouldShowNewsChanged: Boolean = false
        ): Completable {
            return DMPRemoteNotificationControl(context, dmpUserRepository, localReminderRepo, userId, shouldShowNewsChanged).checkAndSetupReminders()
        }
    }


    private fun checkAndSetupReminders(): Completable {
        return dmpUserRepository.getScheduleNext(userId)
            .subscribeOn(Schedulers.io())
            .flatMap { scheduleInfos: ArrayList<LocalReminderExtendRecord> ->
                localReminderRepo
                    .clearDmpReminderKeepIds(scheduleInfos.mapNotNull { reminder -> reminder?.dmpReminderId })
                    .toSingleDefault(scheduleInfos)
            }
            .flatMapCompletable { scheduleInfos: ArrayList<LocalReminderExtendRecord> ->
                Observable.fromIterable(scheduleInfos)
                    .flatMapCompletable { reminder ->
                        localReminderRepo.storeRecord(reminder)
                            .flatMapCompletable { localReminder ->
                                dmpUserRepository.storeLastSetupAlarm(
                                    userId,
                                    localReminder.dmpId,
                                    Calendar.getInstance().timeInMillis // set last alarm = now
                                )
                            }
                    }
                    .andThen(Completable.defer {
                        // Deferred so the branch is evaluated only after every store has
                        // completed; both branches complete, and a notification is posted only
                        // when the schedule held at least one reminder.
                        return@defer if (shouldShowNewsChanged) {
                            // notify the user that the reminders were updated
                            if (scheduleInfos.isNotEmpty()) {
                                fireNotification(context, context.getString(R.string.appointment_reminder_has_updated))
                            }
                            Completable.complete()
                        } else {
                            // don't notify to reminder update
                            Completable.complete()
                        }
                    })
            }
            .andThen(
                Completable.defer {
                    // Also deferred, so the worker is started at the end of a successful run
                    // rather than when the chain is assembled.
                    LocalAlarmWorker.startOneTimeSetup(context)
                    Completable.complete()
                }
            )
    }

    // Fire notification
    private fun fireNotification(context: Context, msg: String) {
        // Opening the notification launches MainActivity with the extra feature=reminder on top of
        // its declared parent stack.
        val resultIntent = Intent(context, MainActivity::class.java)
        val bundle = Bundle()
        bundle.putString("feature", "reminder")
        resultIntent.putExtras(bundle)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(resultIntent)
        // Request code 997 with FLAG_UPDATE_CURRENT makes each new notification update the extras
        // of the previous pending intent instead of adding another.
        val resultPendingIntent = stackBuilder.getPendingIntent(997,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else 134217728)
        val notificationManager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id does not reset settings the user changed,
            // so calling this on every notification is allowed.
            val channel = NotificationChannel("_new_reminder_channel",
                "_new_reminder_channel",
                NotificationManager.IMPORTANCE_HIGH)
            channel.enableVibration(true)
            channel.enableLights(true)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(context, "_new_reminder_channel")
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(msg)
            .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.primaryColor))
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            .setContentIntent(resultPendingIntent)
            .setPriority(Notification.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
        // Reusing id 997 replaces any still-visible earlier update notification instead of
        // stacking a new one.
        notificationManager.notify(997, notification)
    }
}
