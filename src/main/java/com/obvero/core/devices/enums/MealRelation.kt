package com.obvero.core.devices.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obvero.core.R

/**
 * Temporal relation of a glucose reading to a meal. code is the value stored in the record's
 * metadata, key the number sent in frames and kept in the history table, so keys stay fixed.
 */
enum class MealRelation(
    val code: String,
    val key: Int,
    @StringRes val nameSrc: Int,
    @DrawableRes val drawableSrc: Int = 0
) {
    FASTING("fasting", 1, R.string.meal_fasting, R.drawable.ic_meal_fasting),
    NOT_FASTING("not fasting", 2, R.string.meal_not_fasting),
    BEFORE_MEAL("before meal", 3, R.string.meal_before_meal, R.drawable.ic_meal_before),
    AFTER_MEAL("after meal", 4, R.string.meal_after_meal, R.drawable.ic_meal_after),
    BEFORE_BREAKFAST("before breakfast", 5, R.string.meal_before_breakfast),
    AFTER_BREAKFAST("after breakfast", 6, R.string.meal_after_breakfast),
    BEFORE_LUNCH("before lunch", 7, R.string.meal_before_lunch),
    AFTER_LUNCH("after lunch", 8, R.string.meal_after_lunch),
    BEFORE_DINNER("before dinner", 9, R.string.meal_before_dinner),
    AFTER_DINNER("after dinner", 10, R.string.meal_after_dinner),
    TWO_HOURS_POSTPRANDIAL("2 hours postprandial", 11, R.string.meal_two_hours_postprandial),
    BEFORE_BEDTIME("before bedtime", 12, R.string.meal_before_bedtime),
    RANDOM("random", 13, R.string.meal_random);

    companion object {
        /** An unknown or missing code counts as RANDOM. */
        @JvmStatic
        fun fromCode(code: String?): MealRelation = entries.find { it.code == code } ?: RANDOM

        @JvmStatic
        fun fromKey(key: Int): MealRelation? = entries.find { it.key == key }
    }
}
