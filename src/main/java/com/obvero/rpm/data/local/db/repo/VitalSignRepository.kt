/*
 * Reads and writes vital-sign range records through VitalSignRangeDAO. The Rx calls are subscribed
 * on the IO scheduler, and the suspend calls run on the IO dispatcher, so callers do not have to
 * pick a thread. Range lookups are made by model, and one variant retries with a second model when
 * the first has no record.
 */
package com.obvero.rpm.data.local.db.repo

import com.obvero.core.data.local.db.dao.VitalSignRangeDAO
import com.obvero.core.data.local.db.entity.VitalSignRangeRecord
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class VitalSignRepository @Inject constructor(var
                                              vitalSign: VitalSignRangeDAO,
                                              var userAuth: UserAuth) {
    fun storeRecord(record: VitalSignRangeRecord): Single<VitalSignRangeRecord> {
        // Once the insert succeeds, the Single emits the record that was passed in, not the DAO's
        // result.
        return vitalSign.add(record)
            .subscribeOn(Schedulers.io()).map { record }
    }

    fun dropOldDb(keepVersion: String?): Completable {
        return  vitalSign.dropOldData(keepVersion).subscribeOn(Schedulers.io())
    }

    fun checkExistedVersion(version: String): Single<Boolean> {
        return vitalSign.checkExistedVersion(version).subscribeOn(Schedulers.io())
    }

    /**
     * Returns the record for the model, falling back to byodModel if not found.
     */
    suspend fun getVitalRiskRangeWithFallback(model: String?, byodModel: String? = "byod"): VitalSignRangeRecord? {
        return withContext(Dispatchers.IO) {
            // Attempt to find the specific model first.
            vitalSign.getVitalSignRangeByModel(model) ?: vitalSign.getVitalSignRangeByModel(byodModel)
        }
    }

    /**
     * Returns the record for a specific model, or null if not found.
     */
    suspend fun getVitalRiskRange(deviceCategory: String?): VitalSignRangeRecord? {
        return withContext(Dispatchers.IO) {
            // Unlike the fallback variant, a miss here returns null straight away.
            vitalSign.getVitalSignRangeByModel(deviceCategory)
        }
    }
}
