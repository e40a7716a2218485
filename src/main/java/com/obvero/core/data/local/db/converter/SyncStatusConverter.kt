package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.data.local.db.models.SyncStatus

/**
 * Stores a SyncStatus by its code, the value the DAO queries compare with.
 */
object SyncStatusConverter {

    @TypeConverter
    @JvmStatic
    fun toCode(status: SyncStatus?): String? = status?.code

    /**
     * An unknown code reads back as null.
     */
    @TypeConverter
    @JvmStatic
    fun toSyncStatus(code: String?): SyncStatus? = SyncStatus.values().firstOrNull { it.code == code }
}
