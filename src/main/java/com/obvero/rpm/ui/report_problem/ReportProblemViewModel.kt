/*
 * Loads device log lines in the background, deletes them, and uploads the log files with a fixed
 * comment through the repository. Results go out through LiveData and events that the fragment
 * observes. Every Rx subscription is added to compositeDisposable, which onCleared clears so
 * pending work stops once the view model is gone. isLoading is set by the upload and feeds
 * isSendLogAble.
 */
package com.obvero.rpm.ui.report_problem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.api.response.BaseResponseWithMessage
import com.obvero.core.helper.DLog
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.extension.LiveDataExtension.combineWith
import com.obvero.rpm.data.repository.RemoteAuthRepository
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReportProblemViewModel @Inject constructor(private val  remoteAuthRepository: RemoteAuthRepository) : ViewModel() {
    val compositeDisposable = CompositeDisposable()
    val isLoading = SingleLiveEvent(false)
    val sendApiResult = SingleLiveEvent<BaseResponseWithMessage>()
    val onError = SingleLiveEvent<Throwable>()
    val deviceLogsLive = MutableLiveData<List<String>>(emptyList())
    /**
     * Sending is enabled only when nothing is loading and at least one log line exists; for
     * example, logs ["x"] with isLoading false give true, and during an upload they give false.
     */
    val isSendLogAble: LiveData<Boolean> = deviceLogsLive.combineWith(isLoading) { logs, isLoading ->
        isLoading == false && !logs.isNullOrEmpty()
    }
    fun prepare() {
        // The result arrives on an IO thread, hence postValue; a load error is ignored and leaves
        // the current list unchanged.
        val disposable = DLog.getDeviceLogs(false).subscribeOn(Schedulers.io()).subscribe({ logs ->
            deviceLogsLive.postValue(logs)
        }, {})
        compositeDisposable.add(disposable)
    }

    fun clearLogs() {
        DLog.deleteLogs()
        // Posting an empty list shows the placeholder text and turns isSendLogAble false.
        deviceLogsLive.postValue(emptyList())
    }

    fun sendFeedback(){
        // The file list is gathered on the calling thread, because subscribeOn moves only the
        // upload to IO.
        val logFiles = DLog.logFiles()
        val comment = "User feedback"
        // doOnSubscribe and doFinally keep isLoading true for the whole request and reset it after
        // success, error or disposal.
        val disposable = remoteAuthRepository.patientFeedback(logFiles, comment)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .subscribe({ sendApiResult.postValue(it) }, { onError.postValue(it) })
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every pending subscription and keeps the container usable.
        compositeDisposable.clear()
    }
}
