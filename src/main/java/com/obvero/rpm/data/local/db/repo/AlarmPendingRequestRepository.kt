/*
 * Keeps per-user records of scheduled reminder alarms through AlarmPendingRequestDAO and uses them
 * to cancel system alarms and notifications. A new record holds the user id, a reminder id and a
 * trigger time. After the insert, the row is read back by the returned id. cancelAllPreviousAlarm
 * loads the current user's records and passes each one through
 * CancelAllPreviousAlarmPendingMapper. It then empties the table, and it also resets the id
 * sequence when the count from CancelAllPreviousAlarmCountMapper reaches 996.
 */
package com.obvero.rpm.data.local.db.repo

import android.app.AlarmManager
import android.content.Context
import com.obvero.core.data.local.db.dao.AlarmPendingRequestDAO
import com.obvero.core.data.local.db.entity.AlarmPendingRequest
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.AppNotificationService
import com.obvero.rpm.services.LocalAlarmReceiver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject

class AlarmPendingRequestRepository @Inject constructor(
    private val dao: AlarmPendingRequestDAO,
    private val userAuth: UserAuth
){
    /**
     * AlreadySetupMapper makes the decision from this reminder's stored records for the current
     * user and the requested Calendar.
     */
    fun alreadySetup(reminder: LocalReminderExtendRecord, calendarSetup: Calendar): Single<Boolean> {
        return dao.getPendingRequestOfReminder(userAuth.userId(), reminder.id)
            .map(AlreadySetupMapper(calendarSetup))
    }

    fun storeNewRecord(reminder: LocalReminderExtendRecord, calendarSetup: Calendar): Single<AlarmPendingRequest>{
        val newPending = AlarmPendingRequest(userAuth.userId(), reminder.id)
        newPending.remindAt = calendarSetup.timeInMillis

        // The row is read back by the id that add returns, so the caller gets the stored record,
        // including the id it was given on insert.
        return dao.add(newPending)
            .flatMap {
                dao.getAlarmPendingRequest(userAuth.userId(), it)
            }
    }

    fun emptyDb(isResetSequence: Boolean): Completable{
        return dao
            .emptyDb()
            .andThen(Completable.defer{
                if (isResetSequence) dao.resetSequence() else Completable.complete()
            })

    }

    private fun getAlarmPendingRequests(): Single<List<AlarmPendingRequest>>{
        return dao.getAlarmPendingRequests(userAuth.userId())
    }

    /**
     * If the record belongs to a local reminder, every pending record of that reminder for the
     * current user is returned; otherwise the list holds only this record.
     */
    fun getAlarmPendingRequestList(requestId: Long): Single<List<AlarmPendingRequest>>{
        return dao.getAlarmPendingRequest(userAuth.userId(), requestId)
            .flatMap { pendingItem->
                if (pendingItem.localReminderId != null) {
                    dao.getPendingRequestOfReminder(
                        userAuth.userId(),
                        pendingItem.localReminderId!!
                    )
                }
                else{
                    Single.just(listOf(pendingItem))
                }
            }
    }

    fun delete(record: AlarmPendingRequest): Completable{
        return dao.delete(record)
    }

    fun cancelAllPreviousAlarm(context: Context): Completable{
        return getAlarmPendingRequests()
            .subscribeOn(Schedulers.io())
            .flatMap {
                Observable.fromIterable(it)
                    .flatMapSingle(CancelAllPreviousAlarmPendingMapper(this, context))
                    .toList()
                    .map(CancelAllPreviousAlarmCountMapper())
            }
            .flatMapCompletable {
                // Reset the id sequence once ids get close to the upper limit
                val isResetAutoIncrement = (it >= 996L)

                // The table is emptied in every case. A count of 996 also resets the sequence,
                // while a count of 995 does not.
                emptyDb(isResetAutoIncrement)
            }
    }

    fun cancelPendingRequest(context: Context, pendingItem: AlarmPendingRequest){
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // The alarm and the notification are both looked up by the record id converted to Int.
        val expirationIntent = LocalAlarmReceiver.buildExpirationIntent(context, pendingItem.id.toInt())
        alarmManager.cancel(expirationIntent)

        AppNotificationService.cancelNotification(context, pendingItem.id.toInt())
    }
}
