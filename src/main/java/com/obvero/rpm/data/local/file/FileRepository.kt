package com.obvero.rpm.data.local.file

import android.content.Context

import com.obvero.core.data.local.db.dao.SyncRecordDAO
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.SyncRecord
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.core.data.local.file.model.FileInfo

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.core.Single

import java.io.File

import javax.inject.Inject

/**
 * ECG files fetched from a device: the bytes are kept under the app's files dir, one folder per
 * device, and the synced_files table records which of them still wait for upload.
 */
class FileRepository @Inject constructor(
    private val syncRecordDAO: SyncRecordDAO,
    private val fileDataSource: FileDataSource,
    @ApplicationContext private val context: Context,
) {
    private fun ecgFile(device: HealthDevice, fileName: String): File =
        File(File(context.filesDir, "$ECG_FOLDER/${device.hwid}"), fileName)

    fun storeEcgFile(device: HealthDevice, fileName: String, data: ByteArray): FileInfo {
        val file = ecgFile(device, fileName)
        file.parentFile?.mkdirs()
        file.writeBytes(data)
        return FileInfo(file.absolutePath, data)
    }

    fun isEcgFileExist(device: HealthDevice, fileName: String): Single<Boolean> =
        Single.fromCallable { ecgFile(device, fileName).exists() }

    fun loadEcgFile(device: HealthDevice, fileName: String): Single<FileInfo> =
        Single.fromCallable {
            val file = ecgFile(device, fileName)
            FileInfo(file.absolutePath, file.readBytes())
        }

    /**
     * A file needs a sync unless a record of it is stored and no longer pending.
     */
    fun shouldSyncFile(device: HealthDevice, fileName: String): Single<Boolean> =
        syncRecordDAO.getRecords(device.hwid!!, device.userId!!, fileName)
            .map { records -> records.isEmpty() || records.any { it.syncPending } }

    fun storeSyncedRecord(device: HealthDevice, fileName: String, path: String): Single<Long> =
        syncRecordDAO.insert(
            SyncRecord(
                hwid = device.hwid!!,
                name = fileName,
                path = path,
                userId = device.userId!!,
                syncPending = true,
                createdAt = System.currentTimeMillis(),
                updatedAt = null
            )
        )

    /**
     * Emits the number of records marked.
     */
    fun markFileAsSynced(device: HealthDevice, fileName: String): Single<Int> =
        syncRecordDAO.markSynced(device.hwid!!, device.userId!!, fileName, System.currentTimeMillis())

    companion object {
        private const val ECG_FOLDER = "ecg"
    }
}
