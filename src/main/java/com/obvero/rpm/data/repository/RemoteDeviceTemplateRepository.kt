/*
 * Provides BYOD device templates, with the local DAO acting as a cache that is refreshed from the
 * remote endpoint. When offline, the stored templates are returned directly. When online, the
 * fetched list replaces the table's contents, and the result is always read back from the
 * database.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.local.db.dao.DeviceTemplateDAO
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord
import com.obvero.rpm.data.api.RemoteUserEndpoint
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class RemoteDeviceTemplateRepository @Inject constructor(val service: RemoteUserEndpoint, private val deviceTemplateDAO: DeviceTemplateDAO) {

    fun getBYODDeviceTemplate(isInternetReady:Boolean=true): Single<List<DeviceTemplateRecord>> {
        // When offline, the network call is skipped entirely.
        if (!isInternetReady){
            return deviceTemplateDAO.allDeviceTemplate
        }

        // The fetch runs on the IO scheduler and fails if no result arrives within 30 seconds.
        return service.getBYODDeviceTemplate()
            .subscribeOn(Schedulers.io())
            .timeout(30, TimeUnit.SECONDS)
            .flatMap { templates ->
                // Replace the stored templates with the fetched ones
                deviceTemplateDAO
                    .emptyDb()
                    .toSingleDefault(templates)
                    .flatMap { deviceTemplateDAO.insertAll(templates) }
            }
            // On failure fall back to the templates already stored
            .onErrorResumeNext { Single.just(emptyList<Long>()) }
            .flatMap { deviceTemplateDAO.allDeviceTemplate }
    }


    /**
     * A read-only path that never contacts the network.
     */
    fun getStoredBYODDeviceTemplate(): Single<List<DeviceTemplateRecord>> {
        return deviceTemplateDAO.allDeviceTemplate
    }

}
