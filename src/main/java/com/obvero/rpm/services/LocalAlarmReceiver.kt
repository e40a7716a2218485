package com.obvero.rpm.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.data.local.db.entity.ReminderSource
import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject
import timber.log.Timber

/**
 * Local reminder alarms. checkAndSetupReminders (run by LocalAlarmWorker) cancels every stored
 * alarm and sets one AlarmManager alarm per reminder that still rings today or tomorrow; each
 * alarm is an AlarmPendingRequest row whose id is both the request code and the notification id.
 * When an alarm goes off, onReceive shows the reminder's notification and drops the row.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class LocalAlarmReceiver : Hilt_LocalAlarmReceiver() {

    @Inject
    lateinit var appNotificationRepo: AppNotificationRepository

    @Inject
    lateinit var userAuth: UserAuth

    @Inject
    lateinit var localReminderRepository: LocalReminderRepository

    @Inject
    lateinit var alarmPendingRequestRepository: AlarmPendingRequestRepository

    override fun onReceive(context: Context, intent: Intent) {
        // The injected fields are filled inside super.onReceive.
        super.onReceive(context, intent)
        if (intent.action != ACTION_REMIND) return
        val requestId = intent.getIntExtra(EXTRA_REQUEST_ID, -1)
        if (requestId < 0) return
        val appContext = context.applicationContext
        val result = goAsync()
        alarmPendingRequestRepository.getAlarmPendingRequestList(requestId.toLong())
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { pendings ->
                val pending = pendings.firstOrNull { it.id == requestId.toLong() }
                val reminderId = pending?.localReminderId
                if (pending == null || reminderId == null) {
                    Completable.complete()
                } else {
                    localReminderRepository.getReminder(reminderId)
                        .doOnSuccess { reminder -> notifyReminder(appContext, reminder, requestId) }
                        .ignoreElement()
                        .andThen(alarmPendingRequestRepository.delete(pending))
                }
            }
            .doFinally { result.finish() }
            .subscribe({}, { Timber.e(it, "local alarm %d failed", requestId) })
    }

    private fun notifyReminder(context: Context, reminder: LocalReminderExtendRecord, requestId: Int) {
        // Muted or disabled since the alarm was set: nothing rings.
        if (reminder.enable == false || reminder.isMuteOn(Calendar.getInstance())) return
        val extras = Bundle()
        if (reminder.source == ReminderSource.DMP_REMINDER && reminder.dmpId != null) {
            extras.putString("notification_dmp_id", reminder.dmpId)
        }
        AppNotificationService.setupLocalNotification(
            context,
            appNotificationRepo,
            reminder.title ?: "",
            reminder.note,
            userAuth,
            requestId.toLong(),
            extras
        )
    }

    companion object {
        private const val ACTION_REMIND = "com.obvero.rpm.action.local_reminder"
        private const val EXTRA_REQUEST_ID = "alarm_request_id"

        /**
         * The alarm's PendingIntent for one AlarmPendingRequest id. The same id gives a matching
         * PendingIntent, so AlarmManager.cancel finds the alarm set with it.
         */
        fun buildExpirationIntent(context: Context, requestId: Int): PendingIntent {
            val intent = Intent(context, LocalAlarmReceiver::class.java).apply {
                action = ACTION_REMIND
                putExtra(EXTRA_REQUEST_ID, requestId)
            }
            return PendingIntent.getBroadcast(
                context,
                requestId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Cancels all earlier alarms, then sets the alarms of the user's reminders that ring today
         * (still ahead) or tomorrow, each at its start time less its reminder minutes.
         */
        fun checkAndSetupReminders(
            context: Context,
            userId: String?,
            localReminderRepo: LocalReminderRepository,
            alarmPendingRepo: AlarmPendingRequestRepository
        ): Completable {
            return alarmPendingRepo.cancelAllPreviousAlarm(context)
                .andThen(localReminderRepo.getScheduleNext(userId, true))
                .flatMapObservable { reminders -> Observable.fromIterable(reminders) }
                .flatMap { reminder ->
                    Observable.fromIterable(alarmTimesOf(reminder)).map { reminder to it }
                }
                .concatMapCompletable { (reminder, calendar) ->
                    setupAlarm(context, reminder, calendar, alarmPendingRepo)
                }
        }

        private fun alarmTimesOf(reminder: LocalReminderExtendRecord): List<Calendar> {
            val now = Calendar.getInstance()
            val tomorrow = (now.clone() as Calendar).apply { add(Calendar.DATE, 1) }
            val times = ArrayList<Calendar>()
            val today = reminder.relatedCalendar()
            if (reminder.hasScheduleOn(now) && !reminder.isMuteOn(now) && today.after(now)) {
                times.add(today)
            }
            if (reminder.hasScheduleOn(tomorrow) && !reminder.isMuteOn(tomorrow)) {
                times.add(reminder.relatedCalendar(true))
            }
            return times
        }

        private fun setupAlarm(
            context: Context,
            reminder: LocalReminderExtendRecord,
            calendar: Calendar,
            alarmPendingRepo: AlarmPendingRequestRepository
        ): Completable {
            return alarmPendingRepo.alreadySetup(reminder, calendar)
                .flatMapCompletable { already ->
                    if (already) Completable.complete()
                    else alarmPendingRepo.storeNewRecord(reminder, calendar)
                        .doOnSuccess { pending ->
                            setAlarm(context, calendar.timeInMillis, buildExpirationIntent(context, pending.id.toInt()))
                        }
                        .ignoreElement()
                }
        }

        private fun setAlarm(context: Context, triggerAt: Long, operation: PendingIntent) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Exact alarms need the user's grant from Android 12 on; without it the alarm is set
            // inexact.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation)
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation)
            }
        }
    }
}
