/*
 * Backs the screen that creates or edits a reminder and lists the current user's DMP records.
 * loadData records the event date and, for a real id, loads the existing reminder into
 * localReminderRecordLive. addReminder, onOffReminder and onDelete use that loaded reminder, so
 * loadData should finish first. Each repository call runs on the io scheduler, posts loading true
 * and then false, and reports its result through the single-shot success or error events. Every
 * subscription goes into one composite, which is cleared with the ViewModel.
 */
package com.obvero.rpm.ui.reminder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@HiltViewModel
class CreateReminderViewModel @Inject constructor(
    userAuth: UserAuth,
    private val repository: LocalReminderRepository,
    dmpUserRepository: DmpUserRepository
) : ViewModel() {

    /**
     * Holds every subscription started here so that onCleared can cancel work that is still
     * running.
     */
    private val disposables = CompositeDisposable()



    val dmpDatasLive: LiveData<List<DmpRecord>> = dmpUserRepository.getAllDmpLive(userAuth.userId())
    /**
     * Reads a snapshot rather than observing, so before the LiveData first emits this is an empty
     * list.
     */
    val dmpDatas get() = dmpDatasLive.value ?: arrayListOf()

    /**
     * Stays null until loadData runs, and onOffReminder passes it to the repository as it is.
     */
    var eventDate : String? = null
    val loading = SingleLiveEvent(false)
    val error = SingleLiveEvent<Throwable>()
    val submitReminderSuccess = SingleLiveEvent<LocalReminderExtendRecord>()
    val deleteReminderSuccess = SingleLiveEvent<Boolean>()
    val onOffReminderSuccess = SingleLiveEvent<Boolean>()

    /**
     * Stays empty for a new reminder: addReminder then inserts, and onOffReminder and onDelete
     * return without doing anything.
     */
    var localReminderRecordLive = SingleLiveEvent<LocalReminderExtendRecord>()

    /**
     * Both the default -1 and null mean a new reminder, so only the date is stored and the chain
     * completes at once.
     */
    fun loadData(reminderEditId: Long? = -1, eventDate : String) {
        this.eventDate = eventDate
        disposables.addAll(
            loadDetailEditReminder(reminderEditId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe(
                    {},
                    {
                        // Only failures are handled here, because the loaded record is delivered
                        // inside loadDetailEditReminder.
                        error.postValue(it)
                    }
                )
        )
    }



    private fun loadDetailEditReminder(reminderEditId : Long?) : Completable{
        // A lookup happens only for a real id; for example, loadData(5L, date) fetches reminder 5,
        // while loadData(-1, date) skips the lookup.
        return if(reminderEditId != null && reminderEditId != -1L){
             repository.getReminder(reminderEditId)
                 .subscribeOn(Schedulers.io())
                 .map {
                     // Uses postValue because this runs on an io thread; map serves only this side
                     // effect, and ignoreElement then reduces the chain to completion.
                     localReminderRecordLive.postValue(it)
                     it
                 }
                 .ignoreElement()
        }else{
            Completable.complete()
        }
    }


    fun onOffReminder(isAlarmEnable : Boolean){
        // With no loaded reminder the call returns silently, without posting loading or error.
        val reminder = localReminderRecordLive.value ?: return

        disposables.addAll(
            repository.onOffReminderOnDate(reminder.id, eventDate, isAlarmEnable)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false)  }
                .subscribe(
                    {
                        onOffReminderSuccess.postValue(true)
                    },
                    {
                        error.postValue(it)
                    }
                )
        )
    }


    /**
     * Called only from addReminder, after the loaded id has been copied into the record, so the
     * update hits the existing row.
     */
    private fun editReminder(reminderRecord : LocalReminderExtendRecord){
        disposables.addAll(
            repository.updateRecord(reminderRecord)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe(
                    {
                        submitReminderSuccess.postValue(it)
                    },
                    {
                        error.postValue(it)
                    }
                )
        )

    }

    fun addReminder(reminderRecord : LocalReminderExtendRecord){
        // A loaded reminder turns the submit into an update, and the incoming record takes over
        // its id.
        if(localReminderRecordLive.value != null){
            reminderRecord.id = localReminderRecordLive.value?.id!!
            editReminder(reminderRecord)
            return
        }

        // Otherwise the record is inserted, and whatever storeRecord emits is passed on as the
        // success value.
        disposables.addAll(
            repository.storeRecord(reminderRecord)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe(
                    {
                        submitReminderSuccess.postValue(it)
                    },
                    {
                        error.postValue(it)
                    }
                )
        )
    }


    fun onDelete(){
        // Like onOffReminder, this does nothing when no reminder was loaded.
        val localReminderRecord = localReminderRecordLive.value ?: return
        disposables.addAll(
            repository.delete(localReminderRecord)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }

                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        deleteReminderSuccess.postValue(true)
                    },
                    {
                        error.postValue(it)
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the pending chains, so none of them posts to the events after the
        // ViewModel is gone.
        disposables.clear()
    }
}
