/*
 * Manages HealthDevice rows for a user through Room, with status text filtering most reads. Rows
 * marked 'removed' stay stored but are left out of getHealthDevices and getUserHealthDevices,
 * while 'active' and, in getActiveBand, 'available' select devices. Reads come as Rx Single,
 * LiveData or blocking values, and the updates report how many rows changed. Several lookups and
 * updates key on hwid alone across all users, and updateUpdatedAt keys on hw_identifier instead.
 */
package com.obvero.core.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.TypeConverters
import androidx.room.Update

import com.obvero.core.data.local.db.converter.WatchCalibrationConverter
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.WatchCalibration

import io.reactivex.rxjava3.core.Single

@Dao
interface HealthDeviceDAO {

    /**
     * Includes removed devices, unlike getUserHealthDevices.
     */
    @Query("SELECT * FROM HealthDevice WHERE user_id = :userId")
    fun getDevices(userId: String?): Single<List<HealthDevice>>

    /**
     * Same filter as getUserHealthDevices, but ordered by orderId and observed as LiveData.
     */
    @Query("SELECT * FROM HealthDevice WHERE user_id = :userId AND status != :removedStatus ORDER BY orderId ASC")
    fun getHealthDevices(userId: String?, removedStatus: String = "removed"): LiveData<List<HealthDevice>>

    @Query("SELECT * FROM HealthDevice WHERE user_id = :userId AND status = :activeStatus")
    fun getActiveDevices(userId: String?, activeStatus: String = "active"): Single<List<HealthDevice>>

    @Query("SELECT * FROM HealthDevice WHERE user_id = :userId AND status = :activeStatus")
    fun getActiveHealthDevices(userId: String?, activeStatus: String = "active"): LiveData<List<HealthDevice>>

    @Query("SELECT * FROM HealthDevice WHERE user_id = :userId AND status != 'removed'")
    fun getUserHealthDevices(userId: String?): Single<List<HealthDevice>>

    @Query("SELECT * FROM HealthDevice WHERE user_id = :userId AND hwid = :hwid")
    fun getDeviceBy(userId: String?, hwid: String?): Single<HealthDevice>

    /**
     * Not scoped to userId. Emits null while no device has this hwid.
     */
    @Query("SELECT * FROM HealthDevice WHERE hwid = :hwid")
    fun getDeviceById(hwid: String?): LiveData<HealthDevice>

    @Query("SELECT * FROM HealthDevice WHERE hwid = :hwid")
    fun getDeviceByIdSingle(hwid: String?): Single<HealthDevice>

    /**
     * Blocking read on the caller's thread, not scoped to userId.
     */
    @Query("SELECT * FROM HealthDevice WHERE hwid = :hwid")
    fun getDeviceByIdAwaitAsync(hwid: String?): HealthDevice

    /**
     * Matches the given status or 'available'; there is no ORDER BY, so when several devices
     * match, the Single takes the first row SQLite returns. Fails with EmptyResultSetException
     * when none match.
     */
    @Query("SELECT * FROM HealthDevice WHERE user_id = :userId AND type = :type AND (status = :status OR status = 'available')")
    fun getActiveBand(userId: String?,
                      type: String?,
                      status: String?): Single<HealthDevice>

    /**
     * Emits the count of updated rows, so 0 shows the hwid is unknown.
     */
    @Query("UPDATE HealthDevice SET measure_interval=:interval WHERE hwid = :hwid")
    fun updateMeasuresInterval(hwid: String?,
                               interval: Int): Single<Int>

    /**
     * Keyed by hw_identifier, not hwid; a null key matches nothing.
     */
    @Query("UPDATE HealthDevice SET lastUpdateTime=:time WHERE hw_identifier = :hwIdentifier")
    fun updateUpdatedAt(hwIdentifier: Long?,
                        time: Long?): Single<Int>

    /**
     * Stored through the type converter for WatchCalibration.
     */
    @Query("UPDATE HealthDevice SET watch_calib=:calib WHERE hwid = :hwid")
    @TypeConverters(WatchCalibrationConverter::class)
    fun updateDeviceCalib(hwid: String?,
                          calib: WatchCalibration): Single<Int>

    @Query("UPDATE HealthDevice SET last_sync=:time WHERE hwid = :hwid")
    fun updateLastSync(hwid: String?,
                       time: Long): Single<Int>

    /**
     * Blocking; returns the number of updated rows.
     */
    @Query("UPDATE HealthDevice SET ask_to_sync_old_data=:answer WHERE hwid = :hwid")
    fun updateAskToSyncOldData(hwid: String?,
                              answer: Int): Int

    /**
     * Uses the default ABORT conflict handling: a duplicate key fails the Single with a constraint
     * error instead of replacing the row.
     */
    @Insert
    fun add(device: HealthDevice): Single<Long>

    @Update(entity = HealthDevice::class)
    fun update(device: HealthDevice)

    @Delete
    fun delete(device: HealthDevice)

    @Query("UPDATE HealthDevice SET status = :status WHERE hwid = :hwid")
    fun setDeviceStatus(hwid: String?, status: String?): Single<Int>

    /**
     * Soft removal: the row stays, with status 'removed' and ask_to_sync_old_data set to -1, so
     * getDevices, getDeviceBy and getDeviceById still find it.
     */
    @Query("UPDATE HealthDevice SET status = :status, ask_to_sync_old_data = :askSyncAllData WHERE hwid = :hwid")
    fun removeDevice(hwid: String?, status: String = "removed", askSyncAllData: Int = -1): Single<Int>

    /**
     * Leaves hwid as the only active device of this type: the user's other active ones of the
     * type take the given status.
     */
    @Query("UPDATE HealthDevice SET status = :status WHERE user_id = :userId AND hwid != :hwid AND type = :type AND status = 'active'")
    fun disableOtherDevice(userId: String?, hwid: String?, type: String?, status: String?): Single<Int>

    /**
     * Hard delete, unlike removeDevice; emits the number of rows removed.
     */
    @Query("DELETE FROM HealthDevice WHERE hwid = :hwid")
    fun deleteById(hwid: String?): Single<Int>

}
