/*
 * Wraps RiskRangeRecordDAO for risk-range records. Storing, dropping old data and checking
 * versions are subscribed on the IO scheduler, while getVitalRiskRange returns the DAO stream as
 * it is.
 */
package com.obvero.rpm.data.local.db.repo

import com.obvero.core.data.local.db.dao.RiskRangeRecordDAO
import com.obvero.core.data.local.db.entity.RiskRangeRecord
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class RiskRangeRepository @Inject constructor(
    var riskRangeRecordDAO: RiskRangeRecordDAO,
    var userAuth: UserAuth
) {
    /**
     * Adds the record to the database and emits the record once stored.
     */
    fun storeRecord(record: RiskRangeRecord) = riskRangeRecordDAO
        .add(record)
        .subscribeOn(Schedulers.io())
        .map { record }

    /**
     * keepVersion may be null and is passed to the DAO unchanged.
     */
    fun dropOldDb(keepVersion: String?) = riskRangeRecordDAO
        .dropOldData(keepVersion)
        .subscribeOn(Schedulers.io())

    fun checkExistedVersion(version: String) = riskRangeRecordDAO
        .checkExistedVersion(version)
        .subscribeOn(Schedulers.io())

    /**
     * No scheduler is set here, so the query runs wherever the caller subscribes.
     */
    fun getVitalRiskRange(vitalSign: String) = riskRangeRecordDAO
        .getVitalRiskRange(vitalSign)
}
