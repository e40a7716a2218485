/*
 * Reads the current appearance code and mode from LocalizedUnit and saves a new selection in the
 * background. It reports progress, success and failure as SingleLiveEvent values. Each save
 * subscribes on the io scheduler and delivers results on the main thread. Subscriptions go into
 * compositeDisposable, and onCleared disposes it, which cancels any save still pending.
 */
package com.obvero.rpm.ui.setting_appearance

import androidx.lifecycle.ViewModel
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.helper.units.LocalizedUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingAppearanceViewModel @Inject constructor(
    val localizedUnit: LocalizedUnit
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    val isSaveSuccess = SingleLiveEvent<Boolean>(false)
    val isLoading = SingleLiveEvent<Boolean>(false)
    val error = SingleLiveEvent<Throwable>()

    fun currentAppearanceCode(): String {
        return localizedUnit.currentAppearanceCode()
    }

    fun currentAppearanceMode(): Int {
        return localizedUnit.currentAppearanceMode()
    }

    fun updateAppearanceMode(code: String) {
        compositeDisposable.add(
            localizedUnit.updateAppearanceMode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Set to true when the subscription starts, before any work is done on the io
                    // thread.
                    isLoading.postValue(true)
                }
                .doFinally {
                    // Runs after success, after failure or on disposal, so loading is always
                    // cleared.
                    isLoading.postValue(false)
                }
                .subscribe({
                    isSaveSuccess.postValue(true)
                }, {
                    error.postValue(it)
                })
        )
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
