/*
 * Holds two ordered lists of FeatureItem constants, one named for home features and one for
 * shortcuts.
 */
package com.obvero.rpm.ui.home

import com.obvero.rpm.ui.home.FeatureItem.*

object FeatureConstant {

    // Both lists are shared mutable ArrayList objects, so a change made by any caller is seen by
    // every other reader.
    val HOME_FEATURES = arrayListOf(
        AUTO_PILOT, DMP, DEVICE_MANAGEMENT, SCHEDULER, SHORTCUTS, MULTI_MEASUREMENT, LOGBOOK
    )

    val SHORTCUT_FEATURES = arrayListOf(
        AUTO_PILOT,
        DMP,
        DEVICE_MANAGEMENT,
        SCHEDULER,
        UPDATE_INFORMATION,
        SET_PASSWORD_BY_OPT,
        UNITS_SETTINGS,
        REPORT_PROBLEMS,
        PERMISSIONS,
        TUTORIAL,
        UTILITY_TOOL,
        LANGUAGE,
        CONTACT_INFO,
        FINGERPRINT
    )

}
