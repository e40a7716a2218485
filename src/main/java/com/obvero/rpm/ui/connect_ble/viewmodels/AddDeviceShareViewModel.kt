package com.obvero.rpm.ui.connect_ble.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.ScanHealthDevice
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.hardware.HWAttribute
import com.obvero.core.exceptions.RegisterDeviceFailException
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.extension.toThrowable
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.connect_ble.AddDeviceHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shared by the add-device steps (activity scope): the chosen type and model, and the pairing and
 * registration of the device that was found.
 */
@HiltViewModel
class AddDeviceShareViewModel @Inject constructor(
    private val repository: HealthDeviceRepository,
    private val userAuth: UserAuth
) : ViewModel() {
    val deviceType = MutableLiveData<String?>(null)
    val deviceModel = MutableLiveData<String?>(null)
    val registering = MutableLiveData(false)
    val registered = SingleLiveEvent<HealthDevice>()
    /** A registered device that keeps history, with the records it holds. */
    val logData = SingleLiveEvent<Pair<HealthDevice, List<*>>>()
    val error = SingleLiveEvent<Throwable>()
    private val disposables = CompositeDisposable()

    fun resetProcess() {
        disposables.clear()
        deviceType.value = null
        deviceModel.value = null
        registering.value = false
    }

    fun setDeviceType(type: String) {
        deviceType.value = type
        deviceModel.value = null
    }

    fun setDeviceModel(model: String) {
        deviceModel.value = model
    }

    /**
     * Pairs with the found device (its own setup, within 60 s), then registers it with the
     * clinic and stores it as the active device of its type.
     */
    fun registerDevice(context: Context, scan: ScanHealthDevice) {
        if (registering.value == true) return
        val device = AddDeviceHelper.buildHealthDevice(scan, userAuth.userId())
        val iDevice = DeviceFactory.create(context, device.model, device.hwid)
        if (iDevice == null) {
            error.postValue(RegisterDeviceFailException())
            return
        }
        registering.value = true
        disposables.add(
            iDevice.setup()
                .subscribeOn(Schedulers.io())
                .timeout(60, TimeUnit.SECONDS)
                .andThen(Single.defer { repository.addNewDevice(device) })
                .subscribe({
                    registering.postValue(false)
                    if (it.isSuccessful) {
                        onRegistered(device, iDevice)
                    } else {
                        error.postValue(it.errorBody()?.toThrowable() ?: RegisterDeviceFailException())
                    }
                }, {
                    registering.postValue(false)
                    error.postValue(it)
                })
        )
    }

    /**
     * Hardware that syncs at once has its history read before the flow ends, so the user can be
     * asked about records older than the pairing.
     */
    private fun onRegistered(device: HealthDevice, iDevice: IDevice) {
        val hardware = HardwareMapper.get(device.model)
        if (hardware == null || !hardware.attributes.contains(HWAttribute.SYNC_IMMEDIATE)) {
            registered.postValue(device)
            return
        }
        disposables.add(
            iDevice.syncHistoryData()
                .subscribeOn(Schedulers.io())
                .subscribe({ logData.postValue(Pair(device, it)) }, {
                    Timber.e(it, "readLogData error")
                    registered.postValue(device)
                })
        )
    }

    fun storeSkipStaleFlag(hwid: String) {
        viewModelScope.launch {
            repository.updateAskToSyncOldData(hwid, 0)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
