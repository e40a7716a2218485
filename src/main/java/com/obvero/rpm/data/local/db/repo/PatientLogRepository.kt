/*
 * Reads the signed-in user's measurement history through MeasurementHistoryDAO, keying most
 * queries by userAuth.userId(). Raw rows are converted into LocalPatientLog objects by
 * PatientLogAdapter. latestPatientLogBPM builds a single blood-pressure reading from the latest
 * blood-pressure logs on the IO dispatcher. The other methods map the DAO's Rx or LiveData streams
 * through the adapter.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.obvero.core.data.local.db.adapter.PatientLogAdapter
import com.obvero.core.data.local.db.dao.MeasurementHistoryDAO
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.local.db.models.BloodPressureHistoryRecord
import com.obvero.core.data.model.VSCapability
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import javax.inject.Inject

class PatientLogRepository @Inject constructor(
    private val historyDAO: MeasurementHistoryDAO,
    val userAuth: UserAuth
) {
    suspend fun latestPatientLogBPM(): BloodPressureHistoryRecord? = withContext(Dispatchers.IO) {
        val latest = historyDAO.getLatestLogByType(
            userAuth.userId(),
            VSCapability.BLOOD_PRESSURE.value,
        )
        // Flattens the values of every latest log and groups them by attribute, so systolic and
        // diastolic values can be looked up separately.
        val allLog = latest.flatMap { it.values }.groupBy { it.attribute }

        // An empty group ends the whole block with null, because the ifEmpty lambda returns from
        // withContext itself.
        val systolicLogs =
            allLog[VSCapability.SYSTOLIC_BLOOD_PRESSURE.value].orEmpty().run { this.ifEmpty { return@withContext null } }
        val diastolicLogs =
            allLog[VSCapability.DIASTOLIC_BLOOD_PRESSURE.value].orEmpty().run { this.ifEmpty { return@withContext null } }

        // Only the first value of each group is used, and a null intValue in either group also
        // yields null.
        val SBPMValue = systolicLogs.first().intValue ?: return@withContext null
        val DBPMValue = diastolicLogs.first().intValue ?: return@withContext null
        // The timestamp comes from the diastolic entry only, the device from its head. A missing
        // device model yields null.
        val timestamp = diastolicLogs.first().endTime
        val device = latest.first().deviceModel ?: return@withContext null

        return@withContext BloodPressureHistoryRecord(
            systolic = SBPMValue,
            diastolic = DBPMValue,
            date = timestamp,
            device = device
        )
    }

    /**
     * Get list of patient logs converted from history records.
     */
    fun getPatientLogBy(sessionIds: List<Long>?) = historyDAO
        .getLogBy(userAuth.userId(), sessionIds!!)
        .map {
            // sessionIds is force-unwrapped while the query is built, so a null list throws at
            // call time rather than inside the stream.
            PatientLogAdapter.convertToPatientLogs(it)
        }

    fun getLatestLogByDeviceStream(hwids: List<Long>, gapDuration: Long?): Single<List<LocalPatientLog>> {
        // gapDuration is in milliseconds and is subtracted from the current time. A null gap gives
        // a threshold of now, while 3,600,000 gives a threshold one hour earlier.
        val thresholdDate = System.currentTimeMillis() - (gapDuration ?: 0L)
        return historyDAO.getLatestLogByDeviceStream(userAuth.userId(), hwids, thresholdDate)
            .map {
                PatientLogAdapter.convertToPatientLogs(it)
            }
    }

    fun getLatestLogOfVital(vitalSign: String) = historyDAO
        .getLatestLogOfVital(userAuth.userId(), vitalSign)
        .map {
            PatientLogAdapter.convertToPatientLogs(it)
        }

    fun getAllHistoryLogsInGapTime(): LiveData<List<LocalPatientLog>> {
        // The window starts exactly seven calendar days before the moment of the call and ends at
        // that moment.
        val fromDate = Calendar.getInstance().apply { add(Calendar.DATE, -7) }
        val toDate = Calendar.getInstance()

        return historyDAO.getAllHistoryLogsInGapTime(
            userId = userAuth.userId(),
            gapStartTime = fromDate.timeInMillis,
            gapEndTime = toDate.timeInMillis
        ).map {
            PatientLogAdapter.convertToPatientLogs(it)
                .groupBy { log -> log.sessionId } // one log per session
                .map { log ->
                    log.value.filter { log -> log.log != null }
                        .maxBy { log -> log.id } // newest log that has data
                }
        }
    }

    /**
     * Unlike the other queries, this one takes the user id from the caller instead of from
     * userAuth.
     */
    fun isLogExistLive(userId: String?) = historyDAO.isExistsDataLive(userId)
}
