/*
 * Stores blood glucose readings taken from a health device and looks them up through a
 * glucose-record DAO. It can check whether a reading is already stored, find the newest stored
 * time and observe the stored list. Only the store call is moved onto the IO scheduler; the other
 * calls return the DAO's streams as they are.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.core.data.local.db.dao.GlucoseRecordDAO
import com.obvero.core.data.local.db.entity.GlucoseRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.omh.schema.BloodGlucose
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class GlucoseRepository @Inject constructor(private val mGlucoseRecordDAO: GlucoseRecordDAO, private val userAuth: UserAuth) {

    fun storeGlucoseRecord(device: HealthDevice, bloodGlucose: BloodGlucose): Single<GlucoseRecord> {
        // Throws before anything is written if the device has no userId.
        val _glucoseRecord = GlucoseRecord(device.hwid, device.userId!!, bloodGlucose)

        // The DAO's own result is dropped, and the record built above is emitted so the caller
        // gets the stored entity.
        return mGlucoseRecordDAO.add(_glucoseRecord).subscribeOn(Schedulers.io()).map { _glucoseRecord }
    }

    fun emptyDb() {
        this.mGlucoseRecordDAO.emptyDb()
    }

    fun isGlucoseStored(device: HealthDevice, bloodGlucose: BloodGlucose): Single<Boolean> {
        // Throws if the reading has no effectiveTimeFrame; the check matches on the user, the hwid
        // and that time.
        return mGlucoseRecordDAO.isExists(device.userId, device.hwid, bloodGlucose.effectiveTimeFrame!!.time)
    }

    fun getLastRecordTime(device: HealthDevice): Single<Long>{
        // Any DAO error becomes 0L, so callers get zero instead of a failure.
        return mGlucoseRecordDAO
            .getLastRecordTime(device.userId, device.hwid)
            .onErrorReturnItem(0L)
    }

    fun getAllGlucoseRecord(device: HealthDevice): LiveData<List<GlucoseRecord>> {
        // Filters on the signed-in user from userAuth instead of device.userId, which the other
        // lookups use.
        return mGlucoseRecordDAO.getAllGlucoseRecord(userAuth.userId(), device.hwid)
    }
}
