/*
 * Scan state owned by a single screen. startScan reads the user's registered devices once, then
 * runs a Bluetooth scan that drops their hwids and, if given, any other model. Each new hwid is
 * appended to foundDevices on the main thread. scanning blocks overlapping scans and is reset by
 * stopScan or on error. stopScan also disposes the running scan, so screens call it when they stop
 * needing results.
 */
package com.obvero.rpm.ui.connect_ble.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.model.ScanHealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Scans for supported health devices nearby and lists those the user has not registered yet
 * (optionally only one model), once each.
 */
@HiltViewModel
class DeviceScanViewModel @Inject constructor(
    private val repository: HealthDeviceRepository
) : ViewModel() {
    val foundDevices = MutableLiveData<List<ScanHealthDevice>>(emptyList())
    val scanning = MutableLiveData(false)
    val error = SingleLiveEvent<Throwable>()
    private val disposables = CompositeDisposable()

    fun startScan(context: Context, model: String? = null) {
        // While a scan runs, a call does nothing, even if it asks for a different model.
        if (scanning.value == true) return
        scanning.value = true
        foundDevices.value = emptyList()
        // Registered hwids are read once when the scan starts. Repeat adverts collapse by hwid, so
        // three adverts from device A and one from B give a list of two.
        disposables.add(
            repository.getDevices()
                .subscribeOn(Schedulers.io())
                .flatMapObservable { registered ->
                    val known = registered.map { it.hwid }.toSet()
                    // The application context is passed so the scan does not hold on to the
                    // screen's context.
                    BluUtils.scanHealthDevices(context.applicationContext)
                        .filter { !known.contains(it.hwid) && (model == null || it.model == model) }
                }
                .distinct { it.hwid }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    foundDevices.value = (foundDevices.value ?: emptyList()) + found
                }, {
                    // An error ends the scan, so scanning is reset to let a new scan start.
                    scanning.value = false
                    error.value = it
                })
        )
    }

    fun stopScan() {
        // clear disposes the running scan but leaves the container usable for the next startScan.
        disposables.clear()
        scanning.value = false
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
