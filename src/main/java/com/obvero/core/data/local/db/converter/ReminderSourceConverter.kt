package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.data.local.db.entity.ReminderSource

/**
 * Stores a ReminderSource by its lowercase value ("local", "dmp_reminder", "scheduler").
 */
object ReminderSourceConverter {

    @TypeConverter
    @JvmStatic
    fun toString(source: ReminderSource?): String? = source?.value

    @TypeConverter
    @JvmStatic
    fun toReminderSource(value: String?): ReminderSource? = ReminderSource.find(value)
}
