/*
 * Room type converters that store a reminder's RecurringRule, RecurringRuleMetaData and
 * ScheduleSettings as JSON through the shared Gson; null stays null.
 */
package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.core.data.api.response.RecurringRule
import com.obvero.core.data.api.response.RecurringRuleMetaData
import com.obvero.core.data.api.response.ScheduleSettings
import com.obvero.core.helper.GsonProvider

/**
 * The recurrence parts of a reminder (its rule, the rule's metadata and the schedule settings),
 * each stored as JSON.
 */
object RecurringRuleConverter {

    /**
     * Although named toString, this takes a parameter and so does not override Any.toString.
     */
    @TypeConverter
    @JvmStatic
    fun toString(rule: RecurringRule?): String? = rule?.let { GsonProvider.get().toJson(it) }

    /**
     * Derived values such as scheduleFrequency are getters without fields, so they are neither
     * written nor read.
     */
    @TypeConverter
    @JvmStatic
    fun toRecurringRule(value: String?): RecurringRule? =
        value?.let { GsonProvider.get().fromJson(it, RecurringRule::class.java) }

    @TypeConverter
    @JvmStatic
    fun fromMetaData(metaData: RecurringRuleMetaData?): String? = metaData?.let { GsonProvider.get().toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toMetaData(value: String?): RecurringRuleMetaData? =
        value?.let { GsonProvider.get().fromJson(it, RecurringRuleMetaData::class.java) }

    @TypeConverter
    @JvmStatic
    fun fromScheduleSettings(settings: ScheduleSettings?): String? = settings?.let { GsonProvider.get().toJson(it) }

    /**
     * ScheduleSettings is a LinkedHashMap subclass, so the key order from the JSON is kept on
     * reading.
     */
    @TypeConverter
    @JvmStatic
    fun toScheduleSettings(value: String?): ScheduleSettings? =
        value?.let { GsonProvider.get().fromJson(it, ScheduleSettings::class.java) }
}
