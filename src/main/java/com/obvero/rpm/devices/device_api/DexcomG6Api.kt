/*
 * Cloud-backed device adapter for one hardware id. It reports a single supported method, always
 * answers connectible and needs no setup. Its only real work is remove, which looks up the stored
 * device and disconnects the remote account held in its manufacturer data.
 */
package com.obvero.rpm.devices.device_api

import android.content.Context

import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.repository.RemoteAuthRepository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class DexcomG6Api(private val mHwid: String) : IDevice {

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.CLOUD_DEXCOM_GLUCOSE)
    }

    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun setup(): Completable {
        return Completable.complete()
    }

    fun remove(repository: HealthDeviceRepository, remoteAuthRepository: RemoteAuthRepository): Completable {
        return repository.getDeviceByHwid(mHwid)
                .subscribeOn(Schedulers.io())
                .flatMap { device -> remoteAuthRepository.removeConnectedAccount(device.manufacturerData).toSingleDefault(1) }
                .ignoreElement()
    }
}
