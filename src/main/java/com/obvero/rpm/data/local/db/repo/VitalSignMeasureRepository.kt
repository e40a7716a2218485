/*
 * Stores measurement logs and device bookkeeping through the health-device and measurement-history
 * DAOs, scoped to the user returned by UserAuth. Saving a log writes a history head first and then
 * its details under the id the head insert returns, and the caller gets that id. A later pass can
 * read pending logs and mark each one synced by id. Scale readings are checked against stored body
 * weights in a widened time window, with both sides converted to kilograms and rounded to two
 * decimals before an exact comparison.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.core.data.local.db.adapter.PatientLogAdapter
import com.obvero.core.data.local.db.dao.HealthDeviceDAO
import com.obvero.core.data.local.db.dao.MeasurementHistoryDAO
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.local.db.models.SyncStatus
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.ScaleUnit
import com.obvero.omh.HealthUnits
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt

@Singleton
class VitalSignMeasureRepository @Inject constructor(
    private val mHeathDeviceDao: HealthDeviceDAO, private val userAuth: UserAuth,
    internal val historyDAO: MeasurementHistoryDAO) {

    fun getActiveBand(band: String?, active: String?): Single<HealthDevice> {
        return mHeathDeviceDao.getActiveBand(userAuth.userId(), band, active)
    }

    /**
     * Details are inserted only after the head insert emits its id, and the returned Single emits
     * that same id once both inserts succeed; a failure in either insert ends the chain with that
     * error.
     */
    fun addMeasureRecord(log: PatientLog, syncStatus: SyncStatus = SyncStatus.PENDING): Single<Long> {
        return historyDAO.addMeasureHistoryHead(PatientLogAdapter.headFromPatientLog(log).also { it.syncStatus = syncStatus })
            .flatMap { measureId ->
                // Store the log details under the newly created head.
                historyDAO.addMeasureHistoryDetails(PatientLogAdapter.detailsFromPatientLog(log, measureId))
                    .toSingleDefault(measureId)
            }
    }

    fun addMeasureRecord(localPatientLog: LocalPatientLog): Single<Long> {
        // Throws if log is null; syncPending picks PENDING, otherwise SYNCED, and the device's
        // UpdatedAt is set to the current time while the emitted value stays the measure id.
        return addMeasureRecord(localPatientLog.log!!, if(localPatientLog.syncPending) SyncStatus.PENDING else SyncStatus.SYNCED)
            // Update UpdatedAt in device.
            .flatMap { measureId -> mHeathDeviceDao.updateUpdatedAt(localPatientLog.hwId, Date().time).map { measureId } }
    }

    /**
     * Each read of this property builds a new Single, and the DAO query runs only when it is
     * subscribed, on the subscriber's thread.
     */
    val unSyncLogs: Single<List<LocalPatientLog>>
        get() = Single.fromCallable { historyDAO.loadUnSyncedLogs() }.map { PatientLogAdapter.convertToPatientLogs(it) }

    fun updateSyncStatus(id: Long): Single<Int> {
        // Marks the row SYNCED by storing the enum's code rather than the enum itself.
        return historyDAO.updateSyncStatus(id, SyncStatus.SYNCED.code)
    }

    fun getDeviceById(hwid: String?): LiveData<HealthDevice> {
        return mHeathDeviceDao.getDeviceById(hwid)
    }

    /**
     * The DAO call runs on the IO dispatcher, so this can be called from a main-thread coroutine.
     */
    suspend fun getDeviceByIdSync(hwid: String?): HealthDevice {
        return withContext(Dispatchers.IO) {
            mHeathDeviceDao.getDeviceByIdAwaitAsync(hwid)
        }
    }

    fun updateUpdatedAt(hwIdentifier: Long?, time: Long): Single<Int> {
        return mHeathDeviceDao.updateUpdatedAt(hwIdentifier, time)
    }

    fun updateLastSync(hwid: String, time: Long): Single<Int> {
        return mHeathDeviceDao.updateLastSync(hwid, time)
    }

    fun getAllPatientLogByUserIdAndHardwareId(userId: String, hwid: Long): Single<List<LocalPatientLog>> {
        return Single.fromCallable { PatientLogAdapter.convertToPatientLogs(historyDAO.getPatientLogsByHwid(userId, hwid)) }
    }

    /*
        user choose to save or dismiss the old patient logs
     */
    suspend fun updateAskToSyncOldData(hwid: String?, answer: Int): Int {
        return withContext(Dispatchers.IO) {
            mHeathDeviceDao.updateAskToSyncOldData(hwid, answer)
        }
    }

    /**
     *  check if the body weight of ScaleResponse is in Local Database (health history)
     */
    fun isScaleResponseStored(device: HealthDevice, data: ScaleResponse): Single<Boolean> {
        // Declare two limits (30sec)
        val limitBefore = data.from - 15000 // begin
        // For a response with from = 1000 and to = 2000 the query covers -14000 through 17000.
        val limitAfter = data.to + 15000    // end

        // List of logs
        return historyDAO.getHistoryLogsInGapTime(userAuth.userId(), device.hwIdentifier, limitBefore, limitAfter)
            // Convert history records to localPatientLogs
            .map { PatientLogAdapter.convertToPatientLogs(it) }
            // filter if body weight is available before compare
            .map { localPatientLogs ->
                localPatientLogs.filter { it.log?.bodyWeight != null }
                    .map { it.log?.bodyWeight!! }
             .any {
                // log weight with data.weight
                val unit = it.mBodyWeight?.unit // could be kg or lbs

                // unit and value of the stored log
                val unitInfo = unit to it.mBodyWeight?.value

                // Returns true on the first stored weight that matches, so duplicates do not
                // change the result.
                compareWeight(unitInfo, data) // compare if returns true
            }
        }
    }

    /**
     *  unitInfo compared with data (ScaleResponse)
     */
    private fun compareWeight(unitInfo: Pair<HealthUnits?, Float?>, data: ScaleResponse): Boolean {
        // Throws if the stored value or its unit is null; only a unit code of "kg" is kept as is,
        // and any other code is treated as pounds.
        val weight = getWeightInKg(unitInfo.second!!.toDouble(), unitInfo.first?.code!!)

        // Any scale unit other than KG is treated as pounds.
        val queryUnit = if (data.unit == ScaleUnit.KG) {
            HealthUnits.KG
        } else {
            HealthUnits.LBS
        }

        // Exact equality is used only after both sides are rounded to two decimals, so 154 lbs
        // (about 69.85 kg) matches 69.85 kg.
        return weight == getWeightInKg(data.weight, queryUnit.code)
    }

    /**
     *  Get weight value in kg
     */
    private fun getWeightInKg(weight: Double, unit: String): Double {
        val weightInKG = when(unit) {
            "kg" -> {
                weight
            }
            else -> {
                // The divisor is a Float literal that is widened to Double before the division.
                weight / 2.2046225f
            }
        }

        // Rounds to two decimals: 69.8532 becomes 6985.32, rounds to 6985, and comes back as
        // 69.85.
        return (weightInKG * 100.0).roundToInt() / 100.0
    }

}
