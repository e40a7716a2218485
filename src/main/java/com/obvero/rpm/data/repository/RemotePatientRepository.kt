/*
 * Sends device registration and device status updates through the remote user endpoint.
 * patientSyncDeviceStatus turns each HealthDevice into a status entry via
 * convertDeviceListToPayload and getDeviceState, then reduces the server's answer to a boolean.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.api.request.HealthDeviceState
import com.obvero.core.data.api.request.HealthDeviceStatus
import com.obvero.core.data.api.request.RegisterDeviceRequest
import com.obvero.core.data.api.request.RequestDeviceStatusPayload
import com.obvero.core.data.api.response.RegisterDeviceResponse
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.api.RemoteUserEndpoint
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class RemotePatientRepository @Inject constructor(
    val service: RemoteUserEndpoint
) {
    /**
     * Sync local device status with server.
     * */
    fun patientSyncDeviceStatus(
        companyId: String?,
        devices: List<HealthDevice>
    ): Single<Boolean> {
        // The request runs on the IO scheduler. A non-successful HTTP response maps to false, and
        // any error is printed and also turned into false, so callers never receive an error from
        // this Single.
        return service.patientSyncDeviceStatus(
            companyId,
            convertDeviceListToPayload(devices)
        ).subscribeOn(Schedulers.io())
            .map { it.isSuccessful }
            .doOnError { it.printStackTrace() }
            .onErrorResumeNext { Single.just(false) }
    }

    /**
     * Registers user device.
     * */
    fun registerUserDevice(body: RegisterDeviceRequest): Single<Response<RegisterDeviceResponse>> {
        // The raw Response is returned, so the caller must check isSuccessful itself.
        return service.registerUserDevice(body)
    }

    private fun convertDeviceListToPayload(devices: List<HealthDevice>): RequestDeviceStatusPayload {
        return RequestDeviceStatusPayload(
            devices.map { HealthDeviceStatus(it.hwIdentifier.toString(), getDeviceState(it)) }
        )
    }

    private fun getDeviceState(healthDevice: HealthDevice): HealthDeviceState {
        // Only the exact, case-sensitive string "active" maps to ACTIVE. Any other value, such as
        // "Active" or null, becomes INACTIVE.
        return if (healthDevice.status == "active") HealthDeviceState.ACTIVE else HealthDeviceState.INACTIVE
    }
}
