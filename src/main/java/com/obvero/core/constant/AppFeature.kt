/*
 * Enumerates the feature flags that each Environment entry groups into a feature set; the enum
 * holds no data or behavior of its own.
 */
package com.obvero.core.constant

// All available features
enum class AppFeature {
    BASIC,
    DEXCOM,
    LAUNCHER,
    VA,
    DMP,
    POTS,
    ALWAYS_AUTO_PILOT,
    BYOD,
    SCAN_NEARBY,
    INTENSIVE_FETCH_DMP,
    REMINDER,
    VERSION_CHECK,
    MULTI_MEASUREMENT,
    AUTO_TOGGLE_POTS,
    HELP_BUTTONS,
    DISCLAIMER_AGREE,
    UPDATE_DOB
}
