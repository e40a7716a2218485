/*
 * Stores the app's local notifications through the repository and posts matching system
 * notifications. Each path inserts the record on the io scheduler first and posts a system
 * notification under the same id only after the insert succeeds. The background-measure problem
 * uses a fixed id and opens MainActivity with the device hwid. Reminders open MainActivity or
 * DmpActivity depending on the extras, and use an alarm-style high-importance channel. On API 26+
 * config must run before default-channel notifications are posted, because only it registers that
 * channel; instantiating the class throws.
 */
package com.obvero.rpm.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.obvero.core.data.local.db.entity.AppNotification
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.exceptions.UtilityClassException
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.ui.home.AssistantAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import timber.log.Timber

class AppNotificationService private constructor() {
    companion object {
        const val FOREGROUND_NOTIFICATION_ID = 998
        /**
         * notify keys notifications by Int id, so posting under a value equal to one of these
         * replaces whatever notification is currently shown with it.
         */
        const val MAX_NOTIFICATION_ID = 996
        const val NEW_REMINDER_ID = 997

        /**
         * On API 26+ channel ids are persistent system keys; re-creating an existing id does not
         * reset its importance, so edits to channel settings in code do not reach devices that
         * already registered it.
         */
        private const val CHANNEL_ID = "DEFAULT_CHANNEL"
        private const val CHANNEL_HIGH_ID = "DEFAULT_HIGH_CHANNEL"
        private const val CHANNEL_LOW_ID = "DEFAULT_LOW_CHANNEL"
        /**
         * Used as both the stored record id and the notification id, so a repeated failure
         * replaces the notification already on screen, and clearWorkerFailedNotification cancels
         * it by the same value.
         */
        private const val BACKGROUND_MEASURE_PROBLEM_ID = 1L

        /**
         * Registers the default channel only on API 26+, where channel settings override the
         * builder's priority and defaults; earlier versions have no channels and use the values
         * set in fireBackgroundMeasureNotification.
         */
        fun config(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = context.getString(R.string.channel_name)
                val description = context.getString(R.string.channel_description)

                // Create the channel
                val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = description
                channel.enableLights(true)
                channel.lightColor = Color.RED
                channel.enableVibration(true)

                // Make sure it's registered
                val notificationManager = context.getSystemService(
                    NotificationManager::class.java)
                // getSystemService can return null; registration is then skipped without any
                // report.
                notificationManager?.createNotificationChannel(channel)
            }
        }

        /**
         * Posts only; storage happens before this in fireBackgroundMeasureProblem, which calls it
         * from onSuccess. Tapping opens MainActivity on top of its parent stack, carrying the
         * device hwid.
         */
        internal fun fireBackgroundMeasureNotification(
            context: Context,
            notification: AppNotification,
            device: HealthDevice
        ) {
            Timber.i("fireNotification %s", notification.toString())
            val actionIntent = Intent(context, MainActivity::class.java).apply {
                this.putExtra(
                    "measure_type", 0
                )
                this.putExtra(
                    "device_id", device.hwid)
                // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing MainActivity
                // through onNewIntent instead of stacking a new instance above it.
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            val pendingIntent = TaskStackBuilder.create(context).run {
                // Add the intent, which inflates the back stack
                addParentStack(MainActivity::class.java)
                addNextIntent(actionIntent)
                // The request code is fixed at 1, so with FLAG_UPDATE_CURRENT every call rewrites
                // the same PendingIntent's extras; a later device's hwid replaces an earlier one
                // in a notification still shown.
                this.getPendingIntent(1, // unique across notification
                    // flag FLAG_UPDATE_CURRENT specifies that if a previous
                    // PendingIntent already exists, the stay will be maintained but the extras
                    // will be replaced with those of the new PendingIntent
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // FLAG_IMMUTABLE exists from API 23 and apps targeting API 31+ must
                        // declare mutability; older versions get UPDATE_CURRENT alone.
                        PendingIntent.FLAG_UPDATE_CURRENT or
                                PendingIntent.FLAG_IMMUTABLE
                    } else PendingIntent.FLAG_UPDATE_CURRENT)
            }

            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.primaryColor))
                .setDefaults(
                    // set alert sound, light color and vibration of the default mobile settings
                    Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS
                )
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentTitle(notification.name)
                .setContentText(notification.content)
                .setContentIntent(pendingIntent)
                // set once clicked, the notification is dismissed
                .setAutoCancel(true)
                .build()

            // The Long id is truncated to Int; for the problem record it is 1, the value
            // clearWorkerFailedNotification cancels.
            notify(context, notification.id.toInt(), builder)
        }

        private fun notify(
            context: Context, id: Int, notification: Notification) {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(id, notification)
        }

        /**
         * Builds the problem record with a deep link that ends in the device hwid and isRead set
         * to true. It inserts the record on the io scheduler and switches to the main thread to
         * post. If the insert fails, only a log entry is written and nothing is shown.
         */
        @JvmStatic
        fun fireBackgroundMeasureProblem(
            context: Context,
            repository: AppNotificationRepository,
            userId: String?,
            device: HealthDevice
        ) {
            // save notification into db
            val notification = AppNotification().apply {
                this.id = BACKGROUND_MEASURE_PROBLEM_ID
                this.name = context.getString(R.string.background_connect_failed)
                this.content = context.getString(R.string.background_connect_failed_guide)
                this.appUrl = StringHelper.format("obvero://background_diagnostic/%s", device.hwid)
                this.isRead = true
                this.userId = userId
            }
            repository.insert(notification)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : SingleObserver<Long> {
                        // The Disposable is not kept, so the insert cannot be cancelled once
                        // started.
                        override fun onSubscribe(d: Disposable) {
                        }

                        // Runs on the main thread because of observeOn; the emitted Long is
                        // ignored and the record's fixed id is used for posting.
                        override fun onSuccess(t: Long) {
                            fireBackgroundMeasureNotification(
                                context,
                                notification = notification,
                                device = device
                            )
                        }

                        override fun onError(e: Throwable) {
                            Timber.e(e)
                        }
                    }
                )
        }

        /**
         * context!! throws NullPointerException on null, which the catch logs, so a null context
         * simply leaves the notification in place.
         */
        @JvmStatic
        fun clearWorkerFailedNotification(context: Context?) {
            try {
                val notificationManager = NotificationManagerCompat.from(
                    context!!
                )
                notificationManager.cancel(BACKGROUND_MEASURE_PROBLEM_ID.toInt())
            } catch (ex: Exception) {
                Timber.e(ex, "clear notification failed")
            }
        }

        /**
         * Maps the insert result back to the entity, so downstream code gets the notification with
         * its chosen id instead of the Long the repository emits. appUrl is null, so these records
         * carry no deep link.
         */
        private fun storeNotificationDb(
            appNotificationRepository: AppNotificationRepository,
            title: String,
            content: String?,
            userId: String?,
            notificationId: Long
        ): Single<AppNotification> {
            // store notification info to database
            val notification = AppNotification().apply {
                this.id = notificationId
                this.name = title
                this.content = content
                this.appUrl = null
                this.isRead = true
                this.userId = userId
            }
            return appNotificationRepository.insert(notification).map { notification }
        }

        /**
         * The record is stored whether or not a user is logged in; login is checked when the
         * insert succeeds, not at call time, and decides only whether a notification is posted.
         * With no observeOn, everything runs on the io thread. Errors are logged and then
         * swallowed by onErrorComplete, so the caller never learns of a failure, and the
         * subscription is not retained.
         */
        fun setupLocalNotification(
            context: Context,
            repository: AppNotificationRepository,
            title: String,
            content: String?,
            userAuth: UserAuth,
            notificationId: Long,
            extras: Bundle? = null
        ) {
            storeNotificationDb(repository, title, content,
                userAuth.userId(), notificationId)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { notification ->
                    if (userAuth.isUserLogin()) {
                        // Called on the io thread, since no observeOn precedes doOnSuccess.
                        fireAlarmNotification(
                            context = context,
                            notification = notification,
                            orgExtras = extras
                        )
                    }
                }
                .doOnError { error -> Timber.e(error) }
                .ignoreElement()
                .onErrorComplete() // ignore error
                .subscribe()

        }

        /**
         * The target comes from opType or, when it is null, from the extras: a notification_dmp_id
         * gives DMP_REMINDER and DmpActivity, no such key gives GENERAL and MainActivity with the
         * reminder feature. Example: extras holding notification_dmp_id "x" with opType null open
         * DmpActivity.
         */
        private fun fireAlarmNotification(
            context: Context,
            notification: AppNotification,
            orgExtras: Bundle? = null,
            opType: NotificationType? = null
        ) {
            // An empty Bundle stands in for null so the lookup and the putExtra below need no null
            // checks.
            val extras = orgExtras ?: Bundle()
            val dmpId = extras.getString("notification_dmp_id")
            val type = opType ?: if (dmpId == null) NotificationType.GENERAL
            else NotificationType.DMP_REMINDER

            // create an intent triggered by the notification
            val actionIntent = when (type) {
                NotificationType.GENERAL -> Intent(context, MainActivity::class.java).apply {
                    this.putExtra("feature", AssistantAction.REMINDER.action)
                }

                NotificationType.DMP_REMINDER -> Intent(context, DmpActivity::class.java)
            }

            actionIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The whole bundle is nested under notification_extra, so the receiving activity has
            // to unwrap it rather than read keys straight off the intent.
            actionIntent.putExtra("notification_extra", extras)

            // Pattern in milliseconds: start after 0, vibrate 100, pause 200, vibrate 300.
            val alarmVibrate = longArrayOf(0, 100, 200, 300)
            val alarmSound = Settings.System.DEFAULT_ALARM_ALERT_URI

            // Create the TaskStackBuilder
            val pendingIntent = TaskStackBuilder.create(context).run {
                // Add the intent, which inflates the back stack
                addParentStack(MainActivity::class.java)
                // The request code is the notification id, so each reminder id keeps its own
                // PendingIntent; reposting an id replaces only that one's extras through
                // UPDATE_CURRENT.
                addNextIntent(actionIntent)
                // Get the PendingIntent containing the entire back stack
                this.getPendingIntent(notification.id.toInt(),
                    // flag FLAG_UPDATE_CURRENT specifies that if a previous
                    // PendingIntent already exists, the stay will be maintained but the extras
                    // will be replaced with those of the new PendingIntent
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_UPDATE_CURRENT or
                                PendingIntent.FLAG_IMMUTABLE
                    } else PendingIntent.FLAG_UPDATE_CURRENT)
            }

            // From API 24 createChannel is called, but it registers a channel only on 26+; below
            // 26 just the id is used and the builder's priority, sound and vibration apply.
            val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                createChannel(context, NotificationManager.IMPORTANCE_HIGH)
            else
                CHANNEL_HIGH_ID


            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_baseline_access_alarms_24)
                .setColor(ContextCompat.getColor(context, R.color.primaryColor))

                // set notification for alarm
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM) // type of notification
                .setSound(alarmSound, AudioManager.STREAM_ALARM) // sound
                .setVibrate(alarmVibrate) // vibration pattern

                .setContentTitle(notification.name)
                .setContentText(notification.content)
                .setStyle(
                    NotificationCompat.BigTextStyle() // expandable text
                        .bigText(notification.content)
                )
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true) // heads-up notification
                .setAutoCancel(true) // dismiss notification once clicked
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build()

            // Uses the same truncated id as the PendingIntent request code, so cancelNotification
            // with that Int removes it.
            notify(context, notification.id.toInt(), builder)
        }

        /**
         * Removes only the shown notification; the stored record in the repository stays.
         */
        fun cancelNotification(context: Context, id: Int) {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(id)
        }

        /**
         * Any importance other than IMPORTANCE_HIGH maps to the low channel id, yet the channel is
         * created with the importance passed in; the id also serves as the user-visible name.
         * Registering an existing id again is allowed and keeps the user's settings.
         */
        private fun createChannel(context: Context, channelImportance: Int): String {
            val channelId =
                if (channelImportance == NotificationManager.IMPORTANCE_HIGH) CHANNEL_HIGH_ID
                else CHANNEL_LOW_ID

            // specific command for api >= 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel(channelId, channelId, channelImportance)
                notificationChannel.lightColor = Color.GREEN
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(notificationChannel)
            }

            return channelId
        }
    }

    /**
     * All behaviour sits in the companion; constructing an instance always throws.
     */
    init {
        throw UtilityClassException()
    }
}
