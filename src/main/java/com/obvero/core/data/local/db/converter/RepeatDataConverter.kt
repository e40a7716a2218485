package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.helper.GsonProvider
import com.google.gson.reflect.TypeToken

/**
 * The repeat days of the old LocalReminderRecord table: a JSON array of day indexes.
 */
object RepeatDataConverter {

    @TypeConverter
    @JvmStatic
    fun toRepeatData(value: String?): List<Int>? =
        value?.let { GsonProvider.get().fromJson(it, object : TypeToken<List<Int>>() {}.type) }
}
