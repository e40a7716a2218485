/*
 * Defines each feature as an enum constant with a lookup code, a label string resource, an icon
 * drawable, an optional second icon and an enabled flag, and fromCode turns a code back into its
 * constant. secondaryIcon and enabled are var on singleton constants, so a change is seen by every
 * user.
 */
package com.obvero.rpm.ui.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obvero.rpm.R
import com.obvero.rpm.helper.EnvironmentHelper

/**
 * The constructor defaults leave secondaryIcon null and enabled true, so only constants that pass
 * them explicitly, such as AUTO_PILOT with its second icon, differ.
 */
enum class FeatureItem(
    val value: String,
    @StringRes val nameSrc: Int,
    @DrawableRes val icon: Int,
    @DrawableRes var secondaryIcon: Int? = null,
    var enabled: Boolean = true,
) {

    // Home Features
    AUTO_PILOT(
        "autopilot",
        R.string.autopilot,
        R.drawable.ic_baseline_play_arrow_24,
        R.drawable.radar
    ),
    /**
     * EnvironmentHelper is read once, when the enum is first initialized, and later changes in
     * what it reports reach enabled only if code assigns it.
     */
    DMP(
        "dmp",
        R.string.dmp,
        R.drawable.ic_dmp,
        enabled = EnvironmentHelper.isSupportDMP()
    ),
    DEVICE_MANAGEMENT(
        "device_management",
        R.string.title_device_management,
        R.drawable.ic_laptop_medical_solid
    ),
    SHORTCUTS("shortcuts", R.string.shortcuts, R.drawable.ic_apps_add),
    MULTI_MEASUREMENT(
        "multi_measurement",
        R.string.multimeasurement,
        R.drawable.ic_baseline_play_arrow_24,
        enabled = EnvironmentHelper.isSupportMultiMeasurement()
    ),

    WIZARD("wizard", R.string.wizards, R.drawable.ic_wizards),
    /**
     * The code is capitalized and fromCode compares exactly, so only "Scheduler" finds this
     * constant, while "scheduler" yields null.
     */
    SCHEDULER(
        "Scheduler",
        R.string.schedule,
        R.drawable.ic_calendar,
        enabled = EnvironmentHelper.isSupportReminder()
    ),
    UPDATE_INFORMATION(
        "update_information",
        R.string.update_information,
        R.drawable.ic_person_black_24dp
    ),
    SET_PASSWORD_BY_OPT(
        "set_password_by_otp",
        R.string.set_password_by_otp,
        R.drawable.ic_lock_24
    ),
    UNITS_SETTINGS(
        "units_settings",
        R.string.settings_unit_measure,
        R.drawable.ic_design_services_24
    ),
    REPORT_PROBLEMS(
        "report_problems",
        R.string.report_problem_title,
        R.drawable.ic_report_problem_24
    ),
    PERMISSIONS("permissions", R.string.permissions, R.drawable.ic_permission),
    TUTORIAL("tutorial", R.string.tutorial, R.drawable.ic_contact_support_24),
    UTILITY_TOOL("utility_tool", R.string.utility, R.drawable.ic_build_24),
    LANGUAGE(
        "language",
        R.string.language,
        R.drawable.ic_baseline_language_24,
    ),
    CONTACT_INFO("contact_info", R.string.contact_info, R.drawable.ic_contact_phone_24),
    LOGBOOK("logbook", R.string.logbook, R.drawable.ic_log_book),
    FINGERPRINT(
        "fingerprint",
        R.string.setup_biometric_lock,
        R.drawable.ic_fingerprint_24,
        enabled = EnvironmentHelper.isFingerSupport()
    ),
    ;

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose value equals id
         * exactly; null or unmatched input returns null, since no value is null.
         */
        fun fromCode(id: String?): FeatureItem? {
            for (item in values()) {
                if (item.value == id) return item
            }
            return null
        }
    }

}
