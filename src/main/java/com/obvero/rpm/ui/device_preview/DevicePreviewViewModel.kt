/*
 * Gives the preview screen a device lookup by hwid, passing the id, null included, straight to the
 * repository's LiveData query.
 */
package com.obvero.rpm.ui.device_preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DevicePreviewViewModel @Inject constructor(
    private val repository: HealthDeviceRepository) : ViewModel() {
    fun loadDevice(hwid: String?): LiveData<HealthDevice> =  repository.getDeviceById(hwid)
}
