/*
 * Room calls this pair to turn a WatchCalibration into JSON text for one column and back, both
 * through GsonProvider's Gson.
 */
package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.data.model.WatchCalibration
import com.obvero.core.helper.GsonProvider

/**
 * A watch's calibration stored as JSON.
 */
object WatchCalibrationConverter {

    @TypeConverter
    @JvmStatic
    fun fromWatchCalibration(calibration: WatchCalibration?): String? =
        calibration?.let { GsonProvider.get().toJson(it) }

    /**
     * A null column gives a null calibration, without calling Gson.
     */
    @TypeConverter
    @JvmStatic
    fun toWatchCalibration(value: String?): WatchCalibration? =
        value?.let { GsonProvider.get().fromJson(it, WatchCalibration::class.java) }
}
