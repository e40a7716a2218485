package com.obvero.core.data.local.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.local.db.converter.DmpConverter
import com.obvero.core.data.api.response.DmpSetting
import com.obvero.core.data.api.response.DmpStateType

/**
 * A disease management programme a patient is enrolled in, with the settings the server sent for
 * it. At most one row per (dmpId, patientId).
 */
@Entity(indices = [Index(value = ["dmpId", "patientId"], unique = true)])
@TypeConverters(DmpConverter::class)
data class DmpRecord(
    var patientId: String?,
    var dmpId: String?,
    var status: String?,
    var version: String?,
    var updatedAt: String?,
    var dmpSetting: DmpSetting?,
    var lastSetupAlarmAt: Long? = null
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @Ignore
    constructor(dmpSetting: DmpSetting) : this(
        dmpSetting.patientId,
        dmpSetting.dmpId,
        dmpSetting.status,
        dmpSetting.version,
        dmpSetting.updatedAt,
        dmpSetting
    )

    /**
     * Only a DMP the server marks active sets up reminders.
     */
    fun isActive(): Boolean = status == DmpStateType.ACTIVE.value
}
