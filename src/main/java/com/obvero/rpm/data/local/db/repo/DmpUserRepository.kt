/*
 * Persists DMP settings as DmpRecord rows and derives a device list and a reminder schedule from
 * them. Most methods pass straight through to DmpUserRecordDAO. getAllDevice and getScheduleNext
 * load every DMP of the user on the io scheduler and flatten their settings. Devices are
 * deduplicated by model across all DMPs, and reminders come only from active DMPs.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.core.data.api.response.DmpDevice
import com.obvero.core.data.api.response.DmpSetting
import com.obvero.core.data.local.db.dao.DmpUserRecordDAO
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.ReminderHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class DmpUserRepository @Inject constructor(
    private val dao: DmpUserRecordDAO
) {

    fun storeRecord(dmpSetting: DmpSetting): Single<DmpRecord> {
        val record = DmpRecord(dmpSetting)
        // The record built here is emitted once add succeeds; the DAO's result value is ignored.
        return dao.add(record)
            .map { record }
    }

    fun update(dmpConfig: DmpRecord): Completable{
        return dao.update(dmpConfig)
    }

    fun emptyDb(): Completable{
        return dao.emptyDb()
    }

    fun isStored(dmpSetting: DmpSetting): Single<Boolean>{
        return dao.isExists(dmpSetting.patientId, dmpSetting.dmpId, dmpSetting.version)
    }

    fun storeLastSetupAlarm(userId: String?, dmpId: String?, time: Long?): Completable{
        return dao.setLastSetupAlarm(userId, dmpId, time)
    }

    fun getAllDmp(userId: String?): Single<List<DmpRecord>>{
        return dao.getAllDmp(userId)
    }

    fun getAllDmpLive(userId: String?): LiveData<List<DmpRecord>>{
        return dao.getAllDmpLive(userId)
    }

    fun getAllDevice(userId: String?): Single<List<DmpDevice>>{
        // Without DMP support, an empty list is returned and the database is never queried.
        if (!EnvironmentHelper.isSupportDMP())
            return Single.just(listOf())

        return getAllDmp(userId)
            .subscribeOn(Schedulers.io())
            .map { allDMPs->
                val list = ArrayList<DmpDevice>()
                // Tracks the models already taken, so the first device seen with a model wins, in
                // DMP order and then device order, and devices without a model are skipped. For
                // example, models A, B, A give devices A and B.
                val models = arrayListOf<String>()

                for (dmp in allDMPs){
                    // A DMP with no setting or no device list adds nothing.
                    val devices = dmp.dmpSetting?.devices?:arrayListOf()

                    for (dev in devices){
                        if (dev.model != null && !models.contains(dev.model)) {
                            models.add(dev.model!!)
                            list.add(dev)
                        }
                    }
                }

                list
            }
    }

    fun getId(userId: String?, dmpId: String?): Single<Long> {
        return dao.getId(userId, dmpId)
    }

    fun getScheduleNext(userId: String?): Single<ArrayList<LocalReminderExtendRecord>>{
        return getAllDmp(userId)
            .subscribeOn(Schedulers.io())
            .map {dmps->
                val list = ArrayList<LocalReminderExtendRecord>()
                // Only active DMPs with at least one reminder contribute. Each reminder may expand
                // into several records, each tagged with the DMP id and the template alias, which
                // can be null.
                dmps
                    .filter { it.isActive() }
                    .filter { it.dmpSetting?.reminders != null && (it.dmpSetting?.reminders?.isNotEmpty() == true)}
                    .forEach {
                        it.dmpSetting?.reminders?.forEach { rem ->
                            list.addAll(
                                ReminderHelper.toLocalReminderExtendRecord(rem, it.dmpId, it.dmpSetting?.dmpTemplate?.alias)
                            )
                        }
                    }

                list
            }
    }

    fun isUserDmpExistLive(userId: String?): LiveData<Boolean>{
        return dao.isExistsDataLive(userId)
    }
}
