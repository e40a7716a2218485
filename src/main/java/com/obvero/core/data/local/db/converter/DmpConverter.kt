/*
 * Room type converters that store a DmpSetting column as JSON through the shared GsonProvider
 * instance; null stays null both ways.
 */
package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.data.api.response.DmpSetting
import com.obvero.core.helper.GsonProvider

/**
 * A DMP's settings stored as JSON.
 */
object DmpConverter {

    @TypeConverter
    @JvmStatic
    fun fromDmpSetting(setting: DmpSetting?): String? = setting?.let { GsonProvider.get().toJson(it) }

    /**
     * Malformed JSON makes Gson throw here.
     */
    @TypeConverter
    @JvmStatic
    fun toDmpSetting(value: String?): DmpSetting? =
        value?.let { GsonProvider.get().fromJson(it, DmpSetting::class.java) }
}
