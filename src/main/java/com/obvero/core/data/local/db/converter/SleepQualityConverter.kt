package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.helper.GsonProvider
import com.obvero.omh.schema.SleepQuality

/**
 * A whole sleep record kept as one blob: its JSON in UTF-8.
 */
object SleepQualityConverter {

    @TypeConverter
    @JvmStatic
    fun fromSleepQuality(sleepQuality: SleepQuality?): ByteArray? =
        sleepQuality?.let { GsonProvider.get().toJson(it).toByteArray(Charsets.UTF_8) }

    @TypeConverter
    @JvmStatic
    fun toSleepQuality(blob: ByteArray?): SleepQuality? =
        blob?.let { GsonProvider.get().fromJson(String(it, Charsets.UTF_8), SleepQuality::class.java) }
}
