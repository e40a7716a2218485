/*
 * Exposes the BLE adapter state as LiveData and watches it only while an observer is active.
 */
package com.obvero.core.helper.bluetooth

import android.content.Context

import androidx.lifecycle.LiveData

import com.polidea.rxandroidble3.RxBleClient

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import timber.log.Timber

class BluStateLiveData(val context: Context) : LiveData<RxBleClient.State>() {

    private val bleClient: RxBleClient = RxBleClient.create(context)

    private val disposables : CompositeDisposable = CompositeDisposable()

    override fun onActive() {
        super.onActive()
        // Posting the current state first gives a new observer a value before any change arrives.
        notifyCurrentStage()
        listenForStageChange()
    }

    private fun listenForStageChange() {
        // Changes arrive on an io thread, hence postValue. After an error the stream is
        // resubscribed up to three times before the error is logged.
        val disposable = bleClient.observeStateChanges()
            .subscribeOn(Schedulers.io())
            .retry(3)
            .subscribe(
                { these-> postValue(these) },
                { throwable -> Timber.e(throwable) }
            )

        disposables.add(disposable)
    }

    private fun notifyCurrentStage() {
        this.postValue(bleClient.state)
    }

    override fun onInactive() {
        // Unlike dispose, clear leaves the container usable for the next onActive.
        disposables.clear()
        super.onInactive()
    }
}
