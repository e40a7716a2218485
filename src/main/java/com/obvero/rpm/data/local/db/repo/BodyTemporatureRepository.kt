/*
 * Stores and queries body temperature readings per device through BodyTemperatureRecordDAO. A new
 * reading is wrapped with the device's hwid and userId. isStored matches on user, hwid and the
 * reading's effective time. getAllRecord filters by the signed-in user from UserAuth rather than
 * by the device's user.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.core.data.local.db.dao.BodyTemperatureRecordDAO
import com.obvero.core.data.local.db.entity.BodyTemperatureRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import timber.log.Timber

class BodyTemporatureRepository @Inject constructor(
    private val dao: BodyTemperatureRecordDAO,
    private val userAuth: UserAuth
){
    fun storeRecord(device: HealthDevice, data: BodyTemperature): Single<BodyTemperatureRecord> {
        // device.userId must be non-null; a null value throws here before any database work
        // starts.
        val record = BodyTemperatureRecord(
            device.hwid,
            device.userId!!,
            data
        )
        return dao.add(record)
            .map {
                // The record built here is emitted instead of being read back; the value from add
                // is dropped.
                record
            }
    }

    fun emptyDb(){
        dao.emptyDb()
    }

    fun isStored(device: HealthDevice, data: BodyTemperature): Single<Boolean> {
        // effectiveTimeFrame must be non-null, or !! throws while the Single is being built.
        return dao.isExists(device.userId, device.hwid, data.effectiveTimeFrame!!.time)
            .map {
                Timber.i("isStored time = ${data.effectiveTimeFrame!!.time}, isExisted = $it")
                it }
    }

    fun getLastRecordTime(device: HealthDevice): Single<Long>{
        return dao.getLastRecordTime(device.userId, device.hwid)
            .onErrorReturnItem(0L)
    }

    fun getAllRecord(device: HealthDevice): LiveData<List<BodyTemperatureRecord>>{
        return dao.getAllRecord(userAuth.userId(), device.hwid)
    }
}
