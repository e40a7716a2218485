/*
 * Sends locally stored health devices to the remote user endpoint as registration requests, and
 * exposes the saved migration version and the current user's stored devices. The version is an int
 * in SharedPrefs under a fixed key. registerDevice fills a RegisterDeviceRequest from one
 * HealthDevice, plus this client's details and the hardware entry for its model, and hands it to
 * the service.
 */
package com.obvero.rpm.data.repository

import android.content.Context
import com.obvero.core.data.api.request.ClientInfo
import com.obvero.core.data.api.request.RegisterDeviceRequest
import com.obvero.core.data.api.response.RegisterDeviceResponse
import com.obvero.core.data.local.db.dao.HealthDeviceDAO
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import retrofit2.Response

class MigrationRepository @Inject constructor(
    private val sharedPref:SharedPrefs,
    private val service: RemoteUserEndpoint,
    private val mHeathDeviceDao:HealthDeviceDAO,
    private val userAuth: UserAuth,
    @ApplicationContext val context: Context
) {

    /**
     * Reads 0 when nothing has been stored under the key yet. The setter writes straight to
     * SharedPrefs, so the value persists across launches.
     */
    var migrationVersion: Int
        get() = sharedPref.getInt(APP_MIGRATION_VERSION_KEY, 0)
        set(version)= sharedPref.put(APP_MIGRATION_VERSION_KEY, version)

    /**
     * The Retrofit Response wrapper delivers non-2xx HTTP results as values, so callers must check
     * the status code themselves.
     */
    fun registerDevice(healthDevice: HealthDevice): Single<Response<RegisterDeviceResponse>> {
        val registerDeviceRequest = RegisterDeviceRequest()
        registerDeviceRequest.hwid(healthDevice.hwIdentifier.toString())
        registerDeviceRequest.description("")
        registerDeviceRequest.metadata(healthDevice.metadata)
        registerDeviceRequest.deviceDetails(
            ClientInfo(
                DeviceDetails.osName,
                DeviceDetails.osVersion.toString(),
                DeviceDetails.deviceName,
                DeviceDetails.appVersionName,
                DeviceDetails.timeZone
            )
        )
        registerDeviceRequest.displayname(healthDevice.name)
        registerDeviceRequest.name(healthDevice.deviceName)
        registerDeviceRequest.type(healthDevice.type)
        registerDeviceRequest.model(healthDevice.model)
        // model must be non-null, or this throws NullPointerException before any request is made.
        // When the mapper has no entry for the model, methods and capabilities are sent as null.
        registerDeviceRequest.methods(HardwareMapper.get(healthDevice.model!!)?.methods)
        registerDeviceRequest.capabilities(HardwareMapper.get(healthDevice.model!!)?.capabilities)
        return service.registerUserDevice(registerDeviceRequest)
    }

    /**
     * The result depends only on whether a user is logged in.
     */
    fun isMigrateDeviceNeeded(): Boolean {
        // User should login
        return userAuth.isUserLogin()
    }

    fun getDevices(): Single<List<HealthDevice>> {
       // The user id is read when this is called, so the query is bound to whoever is logged in at
       // that moment.
       return mHeathDeviceDao.getDevices(userAuth.userId())
    }

    companion object {
        @JvmStatic
        val APP_MIGRATION_VERSION = 2
        @JvmStatic
        val APP_MIGRATION_VERSION_KEY = "app_migration_version"
    }
}
