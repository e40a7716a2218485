package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.helper.GsonProvider
import com.google.gson.reflect.TypeToken

/**
 * A list of calendar dates (the date strings of DateTimeHelper) stored as a JSON array.
 */
object ListCalendarConverter {

    @TypeConverter
    @JvmStatic
    fun fromListCalendar(dates: ArrayList<String>?): String? =
        dates?.let { GsonProvider.get().toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toListCalendar(value: String?): ArrayList<String>? =
        value?.let { GsonProvider.get().fromJson(it, object : TypeToken<ArrayList<String>>() {}.type) }
}
