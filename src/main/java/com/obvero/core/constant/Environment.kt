/*
 * Defines the fixed deployment environments, each pairing a code from Constants.AppEnvironment
 * with the set of AppFeature values it enables. A feature check is a contains call on features,
 * where order does not matter and duplicates collapse. Every entry includes BASIC. Only HUB
 * enables POTS and AUTO_TOGGLE_POTS, only HUB_PROD enables ALWAYS_AUTO_PILOT, and only LAB enables
 * DISCLAIMER_AGREE and UPDATE_DOB.
 */
package com.obvero.core.constant

// Predefined environments
enum class Environment(val code: String, val features: Set<AppFeature>) {
    PRODUCTION(
        Constants.AppEnvironment.PROD,
        setOf(
            AppFeature.BASIC,
            AppFeature.DEXCOM,
            AppFeature.SCAN_NEARBY,
            AppFeature.VERSION_CHECK,
            AppFeature.HELP_BUTTONS
        )
    ),
    /**
     * The code is "gova", not the entry name. Compared with PRODUCTION, this entry adds DMP, BYOD
     * and REMINDER.
     */
    GO2(
        Constants.AppEnvironment.GO_VA,
        setOf(
            AppFeature.BASIC,
            AppFeature.DEXCOM,
            AppFeature.DMP,
            AppFeature.BYOD,
            AppFeature.SCAN_NEARBY,
            AppFeature.REMINDER,
            AppFeature.VERSION_CHECK,
            AppFeature.HELP_BUTTONS
        )
    ),
    /**
     * Unlike GO2, this entry has no DEXCOM, SCAN_NEARBY or VERSION_CHECK.
     */
    VA(
        Constants.AppEnvironment.VA,
        setOf(
            AppFeature.BASIC,
            AppFeature.DMP,
            AppFeature.VA,
            AppFeature.BYOD,
            AppFeature.INTENSIVE_FETCH_DMP, AppFeature.REMINDER,  AppFeature.HELP_BUTTONS
        )
    ),
    /**
     * At ten features, this is the largest set, and the only one with POTS.
     */
    HUB(
        Constants.AppEnvironment.HUB,
        setOf(
            AppFeature.BASIC,
            AppFeature.LAUNCHER,
            AppFeature.DMP,
            AppFeature.VA,
            AppFeature.BYOD,
            AppFeature.POTS,
            AppFeature.INTENSIVE_FETCH_DMP, AppFeature.REMINDER,
            AppFeature.AUTO_TOGGLE_POTS, AppFeature.HELP_BUTTONS
        )
    ),
    /**
     * This is the only entry that combines LAUNCHER with DEXCOM and SCAN_NEARBY.
     */
    HUB_PROD(
        Constants.AppEnvironment.HUB_PROD,
        setOf(
            AppFeature.BASIC,
            AppFeature.DEXCOM,
            AppFeature.DMP,
            AppFeature.LAUNCHER,
            AppFeature.ALWAYS_AUTO_PILOT,
            AppFeature.SCAN_NEARBY,
            AppFeature.HELP_BUTTONS
        )
    ),
    SAM4(
        Constants.AppEnvironment.SAM4,
        setOf(
            AppFeature.BASIC,
            AppFeature.DMP,
            AppFeature.VA,
            AppFeature.HELP_BUTTONS
            )
    ),
    /**
     * This is the only entry without HELP_BUTTONS.
     */
    LAB(
        Constants.AppEnvironment.LAB,
        setOf(
            AppFeature.BASIC,
            AppFeature.DEXCOM,
            AppFeature.BYOD,
            AppFeature.SCAN_NEARBY,
            AppFeature.REMINDER,
            AppFeature.VERSION_CHECK,
            AppFeature.DISCLAIMER_AGREE,
            AppFeature.UPDATE_DOB
        )
    );
}
