/*
 * Both calls run their repository work on the io scheduler and report through SingleLiveEvents.
 * loading goes true on subscribe and false when the stream ends either way, failures go to error,
 * and results go to their own events. loadData must run first, since it stores the event date and
 * publishes the record that onOffReminder reads back. Subscriptions are cleared with the view
 * model.
 */
package com.obvero.rpm.ui.reminder.viewmodels

import androidx.lifecycle.ViewModel
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Shows a clinic or DMP reminder and mutes or unmutes its alarm on one event date.
 */
@HiltViewModel
class RemoteReminderDetailViewModel @Inject constructor(
    private val repository: LocalReminderRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Set by loadData and passed as is to the repository as the date whose alarm is switched.
     */
    var eventDate: String? = null
    val loading = SingleLiveEvent(false)
    val error = SingleLiveEvent<Throwable>()
    val submitReminderSuccess = SingleLiveEvent<Boolean>()
    val localReminderRecordLive = SingleLiveEvent<LocalReminderExtendRecord>()

    fun loadData(reminderId: Long, eventDate: String) {
        this.eventDate = eventDate
        disposables.add(
            repository.getReminder(reminderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe(
                    { localReminderRecordLive.postValue(it) },
                    { error.postValue(it) }
                )
        )
    }

    /**
     * Switches the alarm of the loaded reminder on the event date only. Does nothing before a
     * record is loaded.
     */
    fun onOffReminder(isAlarmEnable: Boolean) {
        // Reads the last posted record; since postValue delivers later on the main thread, a call
        // made right after loadData may still find none and return.
        val reminder = localReminderRecordLive.value ?: return
        disposables.add(
            repository.onOffReminderOnDate(reminder.id, eventDate, isAlarmEnable)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe(
                    { submitReminderSuccess.postValue(true) },
                    { error.postValue(it) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
