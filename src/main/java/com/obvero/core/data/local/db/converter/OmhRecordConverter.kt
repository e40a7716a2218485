/*
 * Room type converters, with one to-JSON and one from-JSON method per column type, all going
 * through GsonProvider's shared Gson. Each pair has to stay symmetric, so what a from-method
 * writes its to-method can read back. A null value stays null in either direction. Lists are read
 * with a TypeToken so that Gson builds ArrayLists of the element class rather than of generic
 * maps.
 */
package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.data.api.response.VitalSignsBYOD
import com.obvero.core.helper.GsonProvider
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.BodyTemperature
import com.obvero.omh.schema.advance.ClassificationRange
import com.obvero.omh.schema.advance.VitalSignRange
import com.google.gson.reflect.TypeToken

/**
 * The record columns that hold an OMH reading or a list of ranges, each stored as JSON.
 */
object OmhRecordConverter {

    @TypeConverter
    @JvmStatic
    fun fromBodyTemperature(value: BodyTemperature?): String? = value?.let { GsonProvider.get().toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toBodyTemperature(value: String?): BodyTemperature? =
        value?.let { GsonProvider.get().fromJson(it, BodyTemperature::class.java) }

    @TypeConverter
    @JvmStatic
    fun fromBloodGlucose(value: BloodGlucose?): String? = value?.let { GsonProvider.get().toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toBloodGlucose(value: String?): BloodGlucose? =
        value?.let { GsonProvider.get().fromJson(it, BloodGlucose::class.java) }

    /**
     * Room picks a converter by its parameter and return types, so each list type needs its own
     * pair.
     */
    @TypeConverter
    @JvmStatic
    fun fromClassificationRanges(value: ArrayList<ClassificationRange>?): String? =
        value?.let { GsonProvider.get().toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toClassificationRanges(value: String?): ArrayList<ClassificationRange>? =
        value?.let { GsonProvider.get().fromJson(it, object : TypeToken<ArrayList<ClassificationRange>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun fromVitalSignRanges(value: ArrayList<VitalSignRange>?): String? =
        value?.let { GsonProvider.get().toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toVitalSignRanges(value: String?): ArrayList<VitalSignRange>? =
        value?.let { GsonProvider.get().fromJson(it, object : TypeToken<ArrayList<VitalSignRange>>() {}.type) }

    /**
     * VitalSignsBYOD lists are stored in the same way as the OMH types.
     */
    @TypeConverter
    @JvmStatic
    fun fromVitalSignsBYOD(value: ArrayList<VitalSignsBYOD>?): String? =
        value?.let { GsonProvider.get().toJson(it) }

    /**
     * The anonymous TypeToken subclass keeps the full generic list type at runtime.
     */
    @TypeConverter
    @JvmStatic
    fun toVitalSignsBYOD(value: String?): ArrayList<VitalSignsBYOD>? =
        value?.let { GsonProvider.get().fromJson(it, object : TypeToken<ArrayList<VitalSignsBYOD>>() {}.type) }
}
