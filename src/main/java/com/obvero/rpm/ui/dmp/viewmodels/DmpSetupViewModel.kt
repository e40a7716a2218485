/*
 * Syncs DMP settings and the patient schedule from the server for a setup screen, and keeps the
 * voice-over and DMP version preferences. fetchDmpSetting builds one Completable:
 * DMPVersionControl.loadDmpAndSetupNotification runs first, and
 * PatientScheduleRemoteControl.doFetchSchedule runs only after it completes. The chain runs on an
 * io thread. On success, dmpVersion is reread from SharedPrefs and fetchDmpSuccess fires; any
 * failure in either step goes to error. The same preference keys seed the LiveData at construction
 * and are read or written later, so they must stay in step.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.PatientScheduleRemoteControl
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@HiltViewModel
class DmpSetupViewModel @Inject constructor(
    private val remoteDmpRepository: RemoteDmpRepository,
    private val dmpUserRepository: DmpUserRepository,
    private val sharedPref: SharedPrefs,
    private var localReminderRepo:LocalReminderRepository,
    private  var userAuth: UserAuth,
    private val remotePatientScheduleRepository: RemotePatientScheduleRepository
    ): ViewModel() {
    /**
     * Seeded from prefs when the ViewModel is built. Voice-over defaults to true and the version
     * defaults to "1.0.0".
     */
    val voiceOverEnabled = MutableLiveData(sharedPref.getBoolean("_is_voice_over_enable", true))
    val dmpVersion = MutableLiveData(sharedPref.getString("_current_www_version","1.0.0"))
    val loading = MutableLiveData(false)
    val disposables = CompositeDisposable()
    val error = MutableLiveData<Throwable>()
    val fetchDmpSuccess = SingleLiveEvent(false)
    fun fetchDmpSetting(context: Context){
        disposables.addAll(
            DMPVersionControl.loadDmpAndSetupNotification(context,sharedPref,remoteDmpRepository, dmpUserRepository,localReminderRepo,userAuth.userId())
                .andThen(
                    Completable.defer {
                        // defer builds the schedule fetch only once the DMP load has completed, so
                        // the userId read happens then. If the DMP load fails, this never runs.
                        PatientScheduleRemoteControl.doFetchSchedule(context,localReminderRepo,userAuth.userId(),remotePatientScheduleRepository,sharedPref)
                    }
                )
                .subscribeOn(Schedulers.io())
                .doFinally{
                    loading.postValue(false)
                }
                .doOnSubscribe{
                    loading.postValue(true)
                }
                .subscribe(
                    {
                        // Reread after the sync because the DMP load can store a new version. A
                        // null value falls back to "1.0.0".
                        dmpVersion.postValue(sharedPref.getString("_current_www_version","1.0.0")?:"1.0.0")
                        fetchDmpSuccess.postValue(true)
                    },
                    {
                        error.postValue(it)
                    }
                )
        )
    }

    fun onVoiceOverToggled(enabled:Boolean){
        // Persisted before posting, so a ViewModel created later seeds voiceOverEnabled with the
        // new value.
        sharedPref.put("_is_voice_over_enable",enabled)
        voiceOverEnabled.postValue(enabled)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any running sync so it cannot post after the ViewModel is cleared.
        disposables.clear()
    }


}
