package com.obvero.rpm.data.model

/**
 * Parts of a tutorial page key. Device pages join three parts, e.g.
 * DEVICE_DETAIL.code + model + SYNCHRONIZATION.code.
 */
enum class TutorialKey(val code: String) {
    HOME("home"),
    DEVICE_DETAIL("device-"),
    DEVICE_MEASURE("-measure"),
    DEVICE_SETTING("-setting"),
    SYNCHRONIZATION("-synchronization"),
    CALIBRATION("-calibration"),
    AUTO_PILOT("autopilot"),
    PERMISSION_MANAGER("permission-manager"),
    REPORT_PROBLEM("report-problem"),
}
