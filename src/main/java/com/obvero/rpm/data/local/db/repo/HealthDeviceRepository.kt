/*
 * Manages the signed-in user's health devices: it reads them from the local DAO, registers new
 * ones with the remote patient service, saves them locally as the active device, and sends device
 * changes back to the server. Adding a device runs as one chain: registerDevice sends the request,
 * insertAndSetActive writes and activates the device, then syncDevicesState sends the user's
 * device list. Removing a device or setting one active by id also ends with that sync. Which
 * device is active is held both in the DAO's status values and in the shared preferences updated
 * through BackgroundScanManager.
 */
package com.obvero.rpm.data.local.db.repo

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.obvero.core.data.api.request.ClientInfo
import com.obvero.core.data.api.request.RegisterDeviceRequest
import com.obvero.core.data.api.response.RegisterDeviceResponse
import com.obvero.core.data.local.db.dao.HealthDeviceDAO
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.CapabilitiesEntity
import com.obvero.core.data.model.WatchCalibration
import com.obvero.core.helper.GsonProvider
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.data.repository.RemotePatientRepository
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.BackgroundScanManager
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class HealthDeviceRepository @Inject constructor(
    private val mHeathDeviceDao: HealthDeviceDAO,
    val sharedPrefs: SharedPrefs,
    val userAuth: UserAuth,
    private val patientRepository: RemotePatientRepository,
) {
    fun getAllActiveDevices(): LiveData<List<HealthDevice>> {
        return mHeathDeviceDao.getActiveHealthDevices(userAuth.userId())
    }

    fun getActiveDevices(): Single<List<HealthDevice>> {
        return mHeathDeviceDao.getActiveDevices(userAuth.userId())
    }

    fun getDevicesByUserId(userId:String?): LiveData<List<HealthDevice>> {
        return mHeathDeviceDao.getHealthDevices(userId)
    }

    private fun insert(device: HealthDevice): Single<Long> {
        return mHeathDeviceDao.add(device)
    }

    /**
     * Manual devices only update the shared preferences and report 1. Other types also have the
     * DAO mark the user's other devices of the same type as "disabled".
     */
    private fun setActiveDevice(device: HealthDevice): Single<Int> {

        if (device.type == "manual") {
            BackgroundScanManager.updateActiveDevice(device, sharedPrefs)
            return Single.just(1)
        }

        BackgroundScanManager.updateActiveDevice(device, sharedPrefs)
        return mHeathDeviceDao.disableOtherDevice(
            userAuth.userId(),
            device.hwid,
            device.type,
            "disabled"
        )
    }

    fun getDeviceById(hwid: String?): LiveData<HealthDevice> {
        return mHeathDeviceDao.getDeviceById(hwid)
    }

    fun removeDevice(hwid: String?): Single<Boolean> {

        // The DAO result is ignored; true is emitted only once the device sync completes, and a
        // failed sync fails the returned Single.
        return mHeathDeviceDao.removeDevice(hwid).flatMap {
            return@flatMap syncDevicesState().toSingleDefault(true)
        }

    }

    fun setActiveDeviceById(hwid: String?, type:String?): Single<Boolean> {

        // Three steps in order: mark this device active, then disable the user's other devices of
        // the given type, then sync. Each step starts only after the previous one emits.
        return mHeathDeviceDao.setDeviceStatus(hwid, "active")
            .subscribeOn(Schedulers.io())
        .flatMap {
            return@flatMap mHeathDeviceDao.disableOtherDevice(userAuth.userId(), hwid, type, "disabled")
        }
            .flatMap {
                return@flatMap syncDevicesState().toSingleDefault(true)
            }
    }

    @SuppressLint("CheckResult")
    private fun insertAndSetActive(device: HealthDevice): Completable {
        return this.insert(device)
            .subscribeOn(Schedulers.io())
            .flatMap { setActiveDevice(device) }
            .ignoreElement()
    }

    fun getDevices(): Single<List<HealthDevice>> {
        return mHeathDeviceDao.getDevices(userAuth.userId())
    }

    /**
     * Queries for the user's device with type "band" and status "active", and runs again on each
     * access.
     */
    val activeDevice: Single<HealthDevice>
        get() = mHeathDeviceDao.getActiveBand(userAuth.userId(), "band", "active")

    fun getDeviceByHwid(mHwid: String?): Single<HealthDevice> {
        return mHeathDeviceDao.getDeviceByIdSingle(mHwid)
    }

    fun getDeviceBy(userId: String?, mHwid: String?): Single<HealthDevice> {
        return mHeathDeviceDao.getDeviceBy(userId, mHwid);
    }

    fun updateMeasureInterval(hwid: String?, interval: Int): Completable {
        return mHeathDeviceDao.updateMeasuresInterval(hwid, interval)
            .ignoreElement()
    }

    fun updateDeviceCalib(hwid: String, calib: WatchCalibration): Single<Int> {
        return mHeathDeviceDao.updateDeviceCalib(hwid, calib)
    }

    /**
     * The registration response goes to the caller unchanged. The local insert, activation and
     * sync start only after registration emits, and a failure in any of them fails the returned
     * Single.
     */
    fun addNewDevice(device: HealthDevice): Single<Response<RegisterDeviceResponse>> {

        return registerDevice(device)
            .subscribeOn(Schedulers.io())
            .flatMap {
                return@flatMap insertAndSetActive(device)
                    .andThen(Completable.defer { syncDevicesState() })
                    .toSingleDefault(it)
            }

    }

    @SuppressLint("CheckResult")
    private fun registerDevice(device: HealthDevice): Single<Response<RegisterDeviceResponse>> {

        val request = RegisterDeviceRequest().apply {
            this.hwid(device.hwIdentifier.toString())
            this.description("")
            this.metadata(device.metadata)
            this.deviceDetails(ClientInfo(DeviceDetails.osName, DeviceDetails.osVersion.toString(), DeviceDetails.deviceName, DeviceDetails.appVersionName, DeviceDetails.timeZone))
            this.displayname(device.name)
            this.name(device.deviceName)
            this.type(device.type)
            this.model(device.model)
            // Methods are null when HardwareMapper has no entry for the model.
            this.methods(HardwareMapper.get(device.model)?.methods)

            // A non-empty capabilitiesManual is parsed as a JSON list of CapabilitiesEntity.
            // Otherwise the capabilities come from the model's hardware mapping, which may be
            // null.
            if (device.capabilitiesManual != null && device.capabilitiesManual!!.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<CapabilitiesEntity>>() {}.type
                val listCap: java.util.ArrayList<CapabilitiesEntity> =
                    GsonProvider.get().fromJson(device.capabilitiesManual, type)

                this.capabilities(listCap)
            } else {
                this.capabilities(HardwareMapper.get(device.model)?.capabilities)
            }
        }

        return patientRepository.registerUserDevice(request)

    }

    /**
     * Runs the DAO update on the IO dispatcher and returns its Int result to the suspended caller.
     */
    suspend fun updateAskToSyncOldData(hwid: String?, answer: Int): Int {
        return withContext(Dispatchers.IO) {
            mHeathDeviceDao.updateAskToSyncOldData(hwid, answer)
        }
    }

    fun getUserHealthDevices(userId: String?): Single<List<HealthDevice>> {
        return mHeathDeviceDao.getUserHealthDevices(userId)
    }

    /**
     * Reads the current user's devices and sends that list with the clinic id to the remote
     * patient repository; only completion or failure is kept.
     */
    private fun syncDevicesState(): Completable {
        return getUserHealthDevices(userAuth.userId())
            .subscribeOn(Schedulers.io())
            .flatMap {
                return@flatMap patientRepository.patientSyncDeviceStatus(userAuth.clinicId(), it)
            }.ignoreElement()
    }


}
