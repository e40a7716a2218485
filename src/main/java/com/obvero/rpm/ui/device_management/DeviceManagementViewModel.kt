/*
 * Exposes the signed-in user's health devices as LiveData keyed on the user id. Changes to the id
 * switch the device query to that user's repository source.
 */
package com.obvero.rpm.ui.device_management

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.helper.UserAuth

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DeviceManagementViewModel @Inject constructor(
    private val repository: HealthDeviceRepository,
    private val userAuth: UserAuth
) : ViewModel() {

    private val _userId = MutableLiveData<String?>(userAuth.userId())
    /**
     * Equal consecutive ids are dropped here, so downstream sees a new value only when the id
     * differs.
     */
    val userId: LiveData<String?> = _userId.distinctUntilChanged()

    /**
     * switchMap stops observing the previous repository LiveData and observes the one returned for
     * the new id, including a null id.
     */
    val devices: LiveData<List<HealthDevice>> =
        userId.switchMap { repository.getDevicesByUserId(it) }

    fun refreshDevices() {
        // postValue can be called from any thread; the new id is applied later on the main thread.
        _userId.postValue(userAuth.userId()) // trigger a re-emit
    }
}
