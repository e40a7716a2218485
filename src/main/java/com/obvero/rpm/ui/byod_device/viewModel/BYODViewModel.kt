/*
 * Loads the device templates through the repository, telling it whether the device has a network
 * connection, on the RxJava io scheduler. It posts the list to LiveData and reports errors and the
 * loading state as events. While mapping, it stores the template whose deviceType is "manual", and
 * getManualBYODDeviceModelTemplate turns that template into a JSON string. That string is null
 * until a load has found such a template.
 */
package com.obvero.rpm.ui.byod_device.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.repository.RemoteDeviceTemplateRepository
import com.google.gson.Gson
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BYODViewModel @Inject constructor(
    private val remoteDeviceTemplateRepository: RemoteDeviceTemplateRepository,
) :
    ViewModel() {
    val byodDeviceList = MutableLiveData<List<DeviceTemplateRecord>>()
    val compositeDisposable = CompositeDisposable()
    val error = SingleLiveEvent<Throwable>()
    val loading = SingleLiveEvent<Boolean>()
    private var manualDeviceTemplate: DeviceTemplateRecord? = null
    fun getBYODDeviceList(context: Context) {
        val disposable = remoteDeviceTemplateRepository.getBYODDeviceTemplate(CoreDeviceHelper.hasConnection(context))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loading.postValue(true)
            }
            .doFinally {
                loading.postValue(false)
            }
            .map {
                // Replaced on every load, and set to null when the list has no manual template;
                // only the first match is kept.
                manualDeviceTemplate = it.find { i -> i.deviceType == "manual" }
                return@map it
            }
            .subscribe({
                byodDeviceList.postValue(it)
            }, {

                error.postValue(it)
            })
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // dispose() leaves the container unusable afterwards, which is fine since the ViewModel is
        // finished.
        compositeDisposable.dispose()
    }

    /**
     * Serialises with a default Gson; null when no manual template has been stored.
     */
    fun getManualBYODDeviceModelTemplate() = manualDeviceTemplate?.let { Gson().toJson(it) }
}
