/*
 * Top-level binding adapters that draw a BloodGlucose reading: value or unit text, a background
 * colour by alert level, a meal icon and a start time. JvmName fixes the Java class name that
 * generated binding code refers to.
 */
@file:JvmName("BloodGlucoseUtilKt")

package com.obvero.rpm.helper

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.advance.ClassificationRange
import com.obvero.rpm.R
import com.obvero.rpm.helper.units.LocalizedUnit

@BindingAdapter("blood", "unit", "view_type")
fun TextView.display(bloodGlucose: BloodGlucose, localizedUnit: LocalizedUnit, viewType: String) {
    val value = bloodGlucose.glucose.value
    // The bounds are the literal values of LOW_LIMIT and HIGH_LIMIT, both exclusive. A reading of
    // exactly 20 takes the low branch below.
    if (value > 20 && value < 600) {
        if (viewType == BloodGlucoseUtil.DISPLAY_VALUE) {
            this.text = StringHelper.format(
                "%s", localizedUnit.getBloodGlucoseDisplay(value)
            )
        } else {
            this.text = localizedUnit.bloodGlucoseUnitDisplay
        }
        this.visibility = View.VISIBLE
    } else if (value <= 20) {
        if (viewType == BloodGlucoseUtil.DISPLAY_VALUE) {
            this.setText(R.string.under_lo)
        } else {
            this.text = ""
            this.visibility = View.GONE
        }
    } else {
        if (viewType == BloodGlucoseUtil.DISPLAY_VALUE) {
            this.setText(R.string.over_hi)
        } else {
            this.text = ""
            this.visibility = View.GONE
        }
    }
}

@BindingAdapter(
    "blood",
    "mediumRisk",
    "highRisk"
)
fun LinearLayout.backgroundBloodView(
    blood: BloodGlucose,
    mediumRisk: ClassificationRange?,
    highRisk: ClassificationRange?
) {
    // The medium check runs first, so a reading inside both bands turns yellow. With no ranges,
    // 650 fails the 140..199 check and is red because it is at or above 600.
    if (BloodGlucoseUtil.isMediumAlert(blood, mediumRisk)) {
        this.setBackgroundResource(R.drawable.btn_yellow_circle_background)
    } else if (BloodGlucoseUtil.isHighAlert(blood, highRisk)) {
        this.setBackgroundResource(R.drawable.btn_red_circle_background)
    } else {
        this.setBackgroundResource(R.drawable.btn_green_circle_background)
    }
}

@BindingAdapter("blood")
fun ImageView.mealInfoIcon(blood: BloodGlucose) {
    if (BloodGlucoseUtil.hasMealMarker()) {
        this.visibility = View.VISIBLE
        this.setImageResource(BloodGlucoseUtil.getMealInfoIcon(blood))
    } else {
        this.visibility = View.GONE
    }
}

@BindingAdapter("blood")
fun TextView.displayDateTime(bloodGlucose: BloodGlucose) {
    // effectiveTimeFrame and timeInterval must be non-null, or the !! throws during binding.
    text = LocaleHelper.formatTimeAA(
        bloodGlucose.effectiveTimeFrame!!.timeInterval!!.startDateTime
    )
}
