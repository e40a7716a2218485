/*
 * Backs a screen for choosing a device type and registering a device. loadData fetches the user's
 * DMP devices into dmpDevicesMap, then filters the type list against that map and posts the result
 * to supportedTypesLive and hasMoreTypesLive. doShowMore later posts the unfiltered list.
 * registerDevice runs the device's setup and, on success, sends the device to the repository,
 * while readLogData pulls history data. Results and errors reach the screen through the LiveData
 * fields, and every Rx subscription is collected in disposables, which release clears.
 */
package com.obvero.rpm.ui.connect_ble.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.api.response.DmpDevice
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.DeviceConstants
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.extension.toThrowable
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.repository.RemoteAuthRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.connect_ble.AddDeviceHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SelectDeviceTypeViewModel @Inject constructor(
    val repository: HealthDeviceRepository,
    private val vitalSignRepository: VitalSignMeasureRepository,
    val remoteAuthRepository: RemoteAuthRepository,
    private val userAuth: UserAuth,
    private val dmpUserRepository: DmpUserRepository
) : ViewModel() {
    /**
     * Holds every Rx subscription made here so that release can cancel them all together.
     */
    val disposables = CompositeDisposable()
    var throwableMutableLiveData = SingleLiveEvent<Throwable>(null)
    var isRegisterCompleted = SingleLiveEvent<HealthDevice>()
    var haveLogDataResponse = SingleLiveEvent<Pair<HealthDevice, Any?>>(null)
    /**
     * Keyed by model. loadDmp fills it and isDmpSupported reads it, so filtering must run only
     * after loading has finished. A later device with the same model replaces the earlier entry.
     */
    private val dmpDevicesMap = mutableMapOf<String, DmpDevice>()
    var supportedTypesLive = MutableLiveData<List<String>>()
    var hasMoreTypesLive = SingleLiveEvent<Boolean>()

    fun doShowMore() {
        val allTypes =
            DeviceConstants.Types.getAllTypes(EnvironmentHelper.isVaProduct(), true)
        // Posting false hides the show-more option, because the full list is now shown.
        hasMoreTypesLive.postValue(false)
        supportedTypesLive.postValue(allTypes)
    }

    fun loadData() {
        val disposable = loadDmp()
            .subscribeOn(Schedulers.io())
            .andThen(Completable.defer { doFilterDeviceType() })
            .subscribe({

            }, {
                throwableMutableLiveData.postValue(it)
            })
        disposables.add(disposable)
    }

    private fun loadDmp(): Completable =
        dmpUserRepository
            .getAllDevice(userAuth.userId())
            .subscribeOn(Schedulers.io())
            .map {
                // A null model makes the !! throw. That fails the Completable, and the error
                // reaches the error handler in loadData.
                it.forEach { dmpDevice ->
                    dmpDevicesMap[dmpDevice.model!!] = dmpDevice
                }
            }
            .ignoreElement()

    private fun doFilterDeviceType() =
        Single
            .just(1)
            .subscribeOn(Schedulers.io())
            .map {
                val list = filterDeviceTypes()
                supportedTypesLive.postValue(list)
            }
            .ignoreElement()

    fun release() {
        disposables.clear()
    }

    fun registerDevice(healthDevice: HealthDevice, iDevice: IDevice) {
        val disposable = iDevice.setup()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(60, TimeUnit.SECONDS)
            .subscribe({
                // The server sync starts only after the device's own setup has succeeded.
                syncDeviceWithServer(healthDevice)
            }, {
                throwableMutableLiveData.postValue(it)
            })
        disposables.add(disposable)
    }

    private fun syncDeviceWithServer(healthDevice: HealthDevice) {
        val disposable = repository.addNewDevice(healthDevice)
            .subscribeOn(Schedulers.io())
            .subscribe({
                // A response that is not successful becomes a Throwable built from its error body.
                // If that body is null, null is posted.
                if (it.isSuccessful) {
                    isRegisterCompleted.postValue(healthDevice)
                } else {
                    throwableMutableLiveData.postValue(it.errorBody()?.toThrowable())
                }
            }, {
                throwableMutableLiveData.postValue(it)
                // action when error has occur
                Timber.e(it, "registerDevice error")
            })
        disposables.add(disposable)
    }

    fun readLogData(device: HealthDevice, iDevice: IDevice) {
        // Resets the event to null before a new read starts.
        haveLogDataResponse.postValue(null)
        val disposable = iDevice.syncHistoryData()
            .subscribeOn(Schedulers.io())
            .subscribe({
                haveLogDataResponse.postValue(Pair(device, it))
            }, {
                throwableMutableLiveData.postValue(it)
                Timber.e(it, "readLogData error")
            })
        disposables.add(disposable)
    }

    fun storeSkipStaleFlag(hwid: String) {
        viewModelScope.launch {
            // Sets the ask-to-sync-old-data value to 0 for this hardware id, in a coroutine tied
            // to the ViewModel's lifetime.
            vitalSignRepository.updateAskToSyncOldData(hwid, 0)
        }
    }

    private fun filterDeviceTypes(): List<String> {
        val allTypes =
            DeviceConstants.Types.getAllTypes(EnvironmentHelper.isVaProduct(), true)
        val otherTypes = mutableListOf<String>()
        // A type stays only when at least one of its devices has a model that isDmpSupported
        // accepts. For example, with DMP support on and only model A in the map, only types that
        // list model A remain.
        val types = allTypes.filter { type ->
            AddDeviceHelper.getDevicesByType(type).firstOrNull { isDmpSupported(it.model) } != null
        }.toMutableList()
        otherTypes.addAll(allTypes.filter { !types.contains(it) })
        Timber.i("otherTypes: ${otherTypes.size}")
        // True signals that some types were filtered out and that doShowMore can reveal them.
        hasMoreTypesLive.postValue(otherTypes.isNotEmpty())
        return types
    }

    // Every model counts as supported when DMP support is turned off
    private fun isDmpSupported(model: String) = dmpDevicesMap[model] != null || !EnvironmentHelper.isSupportDMP()
}
