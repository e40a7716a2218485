/*
 * Classifies blood glucose readings against risk ranges and picks meal-relation icons and options.
 * getRangeRisk chooses a ClassificationRange by gender, risk type and age. Its result feeds
 * isMediumAlert and isHighAlert, which fall back to fixed bounds when it is null. LOW_LIMIT and
 * HIGH_LIMIT mark the measurable range, and any reading outside them counts as a high alert.
 */
package com.obvero.rpm.helper

import com.obvero.core.data.local.db.entity.RiskRangeRecord
import com.obvero.core.devices.enums.MealRelation
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.advance.ClassificationRange
import com.obvero.rpm.R

object BloodGlucoseUtil {
    /**
     * The binding adapter compares its view_type argument to these keys to choose between showing
     * the value and the unit.
     */
    const val DISPLAY_VALUE = "VALUE"
    const val DISPLAY_UNIT = "UNIT"
    const val HIGH_LIMIT = 600
    const val LOW_LIMIT = 20

    fun getRangeRisk(
        riskRangeRecords: List<RiskRangeRecord>?,
        type: String,
        gender: String,
        age: Int
    ): ClassificationRange? {
        // Only the first record with a matching gender and non-null ranges is searched, even if
        // other records have the same gender.
        val ranges = riskRangeRecords?.find {
            it.gender == gender && it.classificationRanges != null
        }?.classificationRanges

        ranges?.forEach {
            // Age bounds are half-open [gte, lt); for example, gte 18 and lt 65 match ages 18
            // through 64. A null age, gte or lt throws, and the first match wins.
            if (it.risk == type
                && it.age!!.lt!! > age
                && it.age!!.gte!! <= age
            ) {
                return it
            }
        }
        return null
    }

    fun isMediumAlert(bloodGlucose: BloodGlucose, mediumRange: ClassificationRange?): Boolean {
        val value = bloodGlucose.glucose.value
        return if (mediumRange == null) {
            // With no range given, the fixed inclusive band applies: 199 is medium and 200 is not.
            value in 140..199
        } else {
            // The configured band is half-open, so a value equal to lt is not medium.
            value >= mediumRange.value!!.gte!! && value < mediumRange.value!!.lt!!
        }
    }

    fun isHighAlert(bloodGlucose: BloodGlucose, highRange: ClassificationRange?): Boolean {
        // Readings outside the measurable range always count as a high alert
        var alert = true
        val value = bloodGlucose.glucose.value
        // Both limits are exclusive, so readings of exactly 20 or 600 keep alert true.
        if (value < HIGH_LIMIT && value > LOW_LIMIT) {
            alert = false
            highRange?.run {
                // A range without lt is open-ended; for example, gte 250 flags 300. A null
                // highRange inside the limits gives false.
                alert = value >= this.value!!.gte!!
                if (this.value!!.lt != null) {
                    alert = alert && value < this.value!!.lt!!
                }
            }
        }
        return alert
    }

    fun getMealInfoIcon(bloodGlucose: BloodGlucose): Int {
        // A null or unmatched mealRel keeps the no-marker icon. Only fasting, before meal and
        // after meal map to their own icons.
        var iconId = R.drawable.no_marker_icon
        val mealRelValue = bloodGlucose.metadata?.mealRel
        if (mealRelValue != null) {
            if (mealRelValue == MealRelation.FASTING.code) {
                iconId = MealRelation.FASTING.drawableSrc
            } else if (mealRelValue == MealRelation.BEFORE_MEAL.code) {
                iconId = MealRelation.BEFORE_MEAL.drawableSrc
            } else if (mealRelValue == MealRelation.AFTER_MEAL.code) {
                iconId = MealRelation.AFTER_MEAL.drawableSrc
            }
        }
        return iconId
    }

    fun getMealRelationSupports(): List<MealRelation> {
        // The VA product offers 5 relations; every other build offers 12.
        return if (EnvironmentHelper.isVaProduct()) {
            arrayListOf(
                MealRelation.FASTING,
                MealRelation.BEFORE_MEAL,
                MealRelation.AFTER_MEAL,
                MealRelation.BEFORE_BEDTIME,
                MealRelation.RANDOM
            )
        } else {
            arrayListOf(
                MealRelation.FASTING,
                MealRelation.NOT_FASTING,
                MealRelation.BEFORE_MEAL,
                MealRelation.AFTER_MEAL,
                MealRelation.BEFORE_BREAKFAST,
                MealRelation.AFTER_BREAKFAST,
                MealRelation.BEFORE_LUNCH,
                MealRelation.AFTER_LUNCH,
                MealRelation.BEFORE_DINNER,
                MealRelation.AFTER_DINNER,
                MealRelation.TWO_HOURS_POSTPRANDIAL,
                MealRelation.RANDOM
            )
        }
    }

    /**
     * Returns false as a constant, so mealInfoIcon always hides its image.
     */
    fun hasMealMarker(): Boolean {
        return false
    }
}
