/*
 * Passes each device settings request straight to HealthDeviceRepository, keyed by hwid. Reads
 * come back as LiveData and writes as Rx Completable or Single, so the caller subscribes and
 * chooses the threads.
 */
package com.obvero.rpm.ui.device_settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/**
 * Device settings: reads the device, stores its measure interval, sets it active and removes it.
 */
@HiltViewModel
class DeviceSettingsViewModel @Inject constructor(
    val repo: HealthDeviceRepository
) : ViewModel() {

    /**
     * Returns the repository's LiveData directly, with nothing cached here.
     */
    fun getDevice(hwid: String?): LiveData<HealthDevice> = repo.getDeviceById(hwid)

    fun updateMeasureInterval(hwid: String?, interval: Int): Completable =
        repo.updateMeasureInterval(hwid, interval)

    fun removeDevice(hwid: String?): Single<Boolean> = repo.removeDevice(hwid)

    fun setActive(hwid: String?, type: String?): Single<Boolean> = repo.setActiveDeviceById(hwid, type)
}
