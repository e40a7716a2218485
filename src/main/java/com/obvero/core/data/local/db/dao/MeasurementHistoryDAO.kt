/*
 * Reads and writes measurement sessions: one MeasureHistoryHead row per session, read back as
 * HistoryRecord, plus MeasureHistoryValue rows added singly or in batches. Reads filter by user
 * and then by device hwIdentifier, vital type, a time window or session ids. syncStatus tracks
 * upload: loadUnSyncedLogs finds pending heads, and updateSyncStatus marks one of them by id.
 */
package com.obvero.core.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.obvero.core.data.local.db.entity.MeasureHistoryHead
import com.obvero.core.data.local.db.entity.MeasureHistoryValue
import com.obvero.core.data.local.db.models.HistoryRecord
import com.obvero.core.data.local.db.models.SyncStatus

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface MeasurementHistoryDAO {

    @Transaction
    @Query("""SELECT id, userId, hwIdentifier, startTime, endTime, measureType, deviceValue, 
                     isManual, isQuickCheck, appVersion, formatVersion, syncStatus
              FROM MeasureHistoryHead WHERE userId = :userId AND hwIdentifier = :hwid AND startTime >= :gapStartTime AND endTime < :gapEndTime""")
    fun getHistoryLogsInGapTime(userId: String?,
                                hwid: Long,
                                gapStartTime: Long,
                                gapEndTime: Long): Single<List<HistoryRecord>>

    /**
     * Same window rule across all of the user's devices; there is no ORDER BY, so row order is not
     * fixed.
     */
    @Transaction
    @Query("""SELECT id, userId, hwIdentifier, startTime, endTime, measureType, deviceValue, 
                     isManual, isQuickCheck, appVersion, formatVersion, syncStatus
              FROM MeasureHistoryHead WHERE userId = :userId AND startTime >= :gapStartTime AND endTime < :gapEndTime""")
    fun getAllHistoryLogsInGapTime(userId: String?,
                                   gapStartTime: Long,
                                   gapEndTime: Long): LiveData<List<HistoryRecord>>

    @Transaction
    @Query("""SELECT id, userId, hwIdentifier, startTime, endTime, measureType, deviceValue, 
                     isManual, isQuickCheck, appVersion, formatVersion, syncStatus
              FROM MeasureHistoryHead WHERE userId = :userId AND hwIdentifier = :hwid ORDER BY startTime DESC""")
    fun getPatientLogsByHwid(userId: String?, hwid: Long): List<HistoryRecord>

    @Transaction
    @Query("""SELECT id, userId, hwIdentifier, startTime, endTime, measureType, deviceValue, 
                     isManual, isQuickCheck, appVersion, formatVersion, syncStatus
              FROM MeasureHistoryHead WHERE userId = :userId AND hwIdentifier = :hwid ORDER BY startTime DESC""")
    fun getPatientLogsByHwidLive(userId: String?, hwid: String): LiveData<List<HistoryRecord>>

    /**
     * Returns every session of the listed devices since gapTime, not one per device; ties on
     * startTime put the higher id first. An empty hwids list gives an empty list.
     */
    @Transaction
    @Query("""SELECT id, userId, hwIdentifier, startTime, endTime, measureType, deviceValue, 
                     isManual, isQuickCheck, appVersion, formatVersion, syncStatus
              FROM MeasureHistoryHead WHERE userId = :userId AND hwIdentifier IN(:hwids) AND startTime >= :gapTime ORDER BY startTime DESC, id DESC""")
    fun getLatestLogByDeviceStream(userId: String?,
                                   hwids: List<Long>,
                                   gapTime: Long): Single<List<HistoryRecord>>

    /**
     * A Single of a list emits an empty list rather than failing when nothing matches.
     */
    @Transaction
    @Query("""SELECT id, userId, hwIdentifier, startTime, endTime, measureType, deviceValue, 
                     isManual, isQuickCheck, appVersion, formatVersion, syncStatus
              FROM MeasureHistoryHead WHERE userId = :userId AND measureType = :vital AND startTime >= :gapTime ORDER BY startTime DESC""")
    fun getHistoryLogsOfVital(userId: String?,
                              vital: String,
                              gapTime: Long): Single<List<HistoryRecord>>

    /**
     * The inner query picks one session with the latest startTime for the type. Joining back on
     * user, type and startTime pulls in every session with that time, and ORDER BY id DESC with
     * LIMIT 1 keeps the highest id. Example: ids 7 and 9 both starting at 5000 give id 9,
     * whichever one the inner query chose. The list holds one record, or none.
     */
    @Query("""SELECT MH1.id, MH1.userId, MH1.hwIdentifier, MH1.startTime, MH1.endTime, MH1.measureType,
                     MH1.deviceValue, MH1.isManual, MH1.isQuickCheck, MH1.appVersion, MH1.formatVersion, MH1.syncStatus
              FROM MeasureHistoryHead AS MH1
              INNER JOIN 
                (SELECT id, startTime, measureType, userId FROM MeasureHistoryHead WHERE userId = :userId AND measureType = :type ORDER BY startTime DESC LIMIT 1) AS MH2
              ON MH1.userId = MH2.userId AND MH1.measureType = MH2.measureType AND MH1.startTime = MH2.startTime
              ORDER BY MH1.id DESC
              LIMIT 1""")
    fun getLatestLogByType(userId: String?,
                           type: String): List<HistoryRecord>


    /**
     * Same query as getLatestLogByType, emitted through a Single instead of a blocking call.
     */
    @Query("""SELECT MH1.id, MH1.userId, MH1.hwIdentifier, MH1.startTime, MH1.endTime, MH1.measureType,
                     MH1.deviceValue, MH1.isManual, MH1.isQuickCheck, MH1.appVersion, MH1.formatVersion, MH1.syncStatus
              FROM MeasureHistoryHead AS MH1
              INNER JOIN 
                (SELECT id, startTime, measureType, userId FROM MeasureHistoryHead WHERE userId = :userId AND measureType = :type ORDER BY startTime DESC LIMIT 1) AS MH2
              ON MH1.userId = MH2.userId AND MH1.measureType = MH2.measureType AND MH1.startTime = MH2.startTime
              ORDER BY MH1.id DESC
              LIMIT 1""")
    fun getLatestLogOfVital(userId: String?,
                            type: String): Single<List<HistoryRecord>>

    /**
     * Ids belonging to other users are dropped by the userId filter, and unknown ids are skipped
     * without an error.
     */
    @Transaction
    @Query("""SELECT id, userId, hwIdentifier, startTime, endTime, measureType, deviceValue, 
                     isManual, isQuickCheck, appVersion, formatVersion, syncStatus
              FROM MeasureHistoryHead WHERE userId = :userId AND id IN (:sessionIds)  ORDER BY startTime DESC, id DESC""")
    fun getLogBy(userId: String?, sessionIds: List<Long>): Single<List<HistoryRecord>>

    /**
     * Emits false, not null, when the user has no session.
     */
    @Query("SELECT EXISTS(SELECT * FROM MeasureHistoryHead WHERE userId = :userId)")
    fun isExistsDataLive(userId:String?): LiveData<Boolean>

    /**
     * Blocking and across all users; defaults to the pending code.
     */
    @Query("SELECT * FROM MeasureHistoryHead WHERE syncStatus = :pending")
    fun loadUnSyncedLogs(pending: String = SyncStatus.PENDING.code): List<HistoryRecord>

    @Query("UPDATE MeasureHistoryHead SET syncStatus=:status WHERE id = :id")
    fun updateSyncStatus(id: Long,
                         status: String): Single<Int>

    /**
     * Default ABORT: a clashing key fails the Single; on success it emits the new row id.
     */
    @Insert
    fun addMeasureHistoryHead(historyHead: MeasureHistoryHead): Single<Long>

    @Update
    fun updateMeasureHistoryHead(historyHead: MeasureHistoryHead): Completable

    @Delete
    fun deleteMeasureHistoryHead(historyHead: MeasureHistoryHead): Completable

    /**
     * Inserts the whole list in one transaction, replacing any value row that clashes on a unique
     * key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMeasureHistoryDetails(historyValues: List<MeasureHistoryValue>): Completable

    /**
     * FAIL, unlike the batch insert: a clashing value row is not replaced, and the Single errors.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun addMeasureHistoryValue(historyValue: MeasureHistoryValue): Single<Long>

    /**
     * With REPLACE, if the changed row would clash on a unique key, the other row is deleted so
     * the update goes through.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMeasureHistoryValue(historyHead: MeasureHistoryValue): Completable

    @Delete
    fun deleteMeasureHistoryValue(historyHead: MeasureHistoryValue): Completable
}
