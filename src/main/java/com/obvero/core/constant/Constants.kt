/*
 * Groups app-wide constants into nested objects: the environment codes that Environment entries
 * use as their code, keys for stored values and for bundle extras, network and time limits, date
 * and number format patterns, and risk level strings. Everything here is a compile-time const
 * except DAYS_IN_WEEK, which is a list built when the object initializes.
 */
package com.obvero.core.constant

object Constants {

    /**
     * Each of these seven codes is the code of exactly one Environment entry; note that GO_VA
     * backs GO2 and PROD backs PRODUCTION, so entry names and codes do not always match.
     */
    object AppEnvironment {
        const val GO_VA = "gova"
        const val HUB = "hub"
        const val HUB_PROD = "hubProd"
        const val VA = "va"
        const val PROD = "prod"
        const val SAM4 = "sam4"
        const val LAB = "lab"
    }
    object Defaults {
        const val DEFAULT_FOREGROUND_CONFIG = true
    }

    object ReminderSetting {
        /**
         * Starts at Sunday, so a Calendar.DAY_OF_WEEK value (SUNDAY = 1) lands at index value - 1;
         * for example, Calendar.WEDNESDAY = 4 gives index 3, "Wed".
         */
        val DAYS_IN_WEEK =  listOf("Sun","Mon","Tue","Wed","Thu","Fri","Sat")
    }
    /**
     * Changing any of these strings makes values saved under the old string unreachable through
     * the new one, so treat them as fixed once released.
     */
    object StorageKey {
        const val SESSION = "usession"
        const val TOKEN_NAME = "utoken"
        const val TOKEN_TUTORIAL_NAME = "tutorial_token"

        const val PASSIVE_DATA_ENABLE = "_is_passive_data_enable"
        const val VOICE_OVER_ENABLE = "_is_voice_over_enable"
        const val APPEARANCE_MODE = "_current_appearance_mode"
        const val CACHE_USER_DATA = "cache_user_data"
        const val CACHE_LOGIN_PARAMS = "cache_login_params"
        const val CACHE_LOGIN_TIME = "cache_login_time"

        const val CURRENT_WWW_VERSION = "_current_www_version"
        const val CURRENT_CONFIG_VERSION = "_current_config_new_version"
        const val CURRENT_SCHEDULE_VERSION = "_current_schedule_version"
        const val CACHE_CONTACT_VERSION = "cache_contact_version"
        const val CACHE_CONTACT_RAW_ID = "cache_contact_raw_id"
        const val FORCE_FOREGROUND ="force_foreground"
        const val MEASURE_FAILED_COUNTER ="measure_failed_count"
        const val LAST_USER_PWD ="last_user_pwd"
        const val LAST_USER_NAME ="last_user_name"
        const val WIRED_CONNECTION_CONFIG ="wired_connection_config"
        const val USING_WIRED_CONNECTION ="using_wired_connection"
        const val IS_CONTINUOUS_MONITOR_ON ="is_continuous_monitor_on"
        const val ACTIVE_BAND ="active_band"
        //Cache for current consent
        const val CACHE_CONSENT_STATUS = "cache_consent_status"
        const val HIDE_AUTO_PILOT_TUTORIAL = "hide_ap_tut"
    }

    const val NETWORK_TIMEOUT = 120
    /**
     * The product is computed as an Int and then widened, so 120 * 1000 gives 120000L without
     * overflow.
     */
    const val NETWORK_TIMEOUT_MS = (NETWORK_TIMEOUT * 1000).toLong()
    /**
     * This is 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000, kept as an Int.
     */
    const val SERVER_TIME_THRESHOLD = 30 * 60 * 1000
    const val UNDEFINED_INT = -1
    const val AUTOPILOT_URL =  "file:///android_asset/autopilot.html"
    const val DEFAULT_PHONE_NUMBER = "8888"

    /**
     * A sender and a receiver must use the same constant for a key, or the lookup returns nothing.
     */
    object BundleKey {
        const val DEVICE_ID = "device_id"
        const val USER_NAME = "user_name"
        const val USER_PWD =  "usr_pwd"
        const val IS_FROM_DMP_FEATURE =  "is_from_dmp_feature"
        const val MEASURE_TYPE =  "measure_type"
        const val NOTIFICATION_EXTRAS = "notification_extra"
        const val NOTIFICATION_ID = "notification_id"
        const val NOTIFICATION_DMP_ID = "notification_dmp_id"
        const val NOTIFICATION_TITLE = "notification_title"
        const val ASSET_URL = "asset_url"
        const val NOTIFICATION_MESSAGE = "notification_message"
        const val IS_FORCE_SYNC = "is_force_sync"
        const val IS_SKIP_ACTIVITY = "is_skip_activity"
        const val AUTO_START = "auto_start"
        const val AUTO_FINISH = "auto_finish"
        const val USER_DATA_RESPONSE ="user_data"
        const val SERIALIZABLE_DATA ="serializable_data"
        const val HWID ="hwid"
        const val OTP ="otp"
        const val FRAGMENT_NAME ="fragment_name"
        const val TUTORIAL_TITLE_TAG = "tutorial_title_tag"
        const val TUTORIAL_DESTINATION_TAG = "destination_tag"
        const val STEP_DATA ="step_data"
        const val TITLE ="activity_title"
        const val SESSION_ID ="session_id"
    }

    const val ANONYMOUS_USER_ID = "0"
    const val DEXCOM_MAC = "de:c0:00:00:de:c0"
    /**
     * The value -1 is kept distinct from DEFAULT_HEIGHT (0), so an unset height can be told apart
     * from a zero one.
     */
    const val UNDEFINED_HEIGHT = -1
    const val DEFAULT_HEIGHT = 0
    const val SCAN_REQUEST_CODE = 110
    const val WORKER_FAILED_THRESHOLD = 5
    /**
     * In SimpleDateFormat, hh is the 12-hour clock and aa is the AM/PM marker, so 14:05 formats as
     * "02:05 PM"; the HH patterns below use the 24-hour clock instead.
     */
    const val TIME_AA_FORMAT = "hh:mm aa"
    const val FULL_DATE_TIME_FORMAT = "MMM d, HH:mm"
    const val FULL_DATE_FORMAT = "MMMM dd, yyyy"
    const val FULL_DATETIME_FORMAT = "MMMM dd, yyyy HH:mm"
    const val SMALL_EEE_FORMAT = "EEE, dd MMM yyyy"
    const val TIME_HHmm_FORMAT = "HH:mm"
    /**
     * This formats to whole seconds, not milliseconds; 14:05:09.250 gives "14:05:09".
     */
    const val TIME_WITH_MILLISECOND_FORMAT = "HH:mm:ss"
    const val FULL_YYYYMMDD_FORMAT = "yyyy-MM-dd"
    /**
     * With String.format, 3.14159 gives "3.14" here and "3.1" with FLOAT_1DIGITS.
     */
    const val FLOAT_2DIGITS = "%.02f"
    const val FLOAT_1DIGITS = "%.01f"
    /**
     * Joins two strings with a single space, so "98" and "mg/dL" give "98 mg/dL".
     */
    const val DISPLAY_VL_UNIT = "%s %s"
    /**
     * The yyyy part yields a four-digit year.
     */
    const val MM_DD_YY = "MM/dd/yyyy"

    const val OBVERO = "ObveRo"
    const val DATABASE_NAME = "idlogiq_rpm"
    const val MEASURE_WORKER_TAG = "measureWorkerAndSync"
    const val MEASURE_WORKER_INTERVAL = 15L

    /**
     * The level strings are lower-case, so any exact comparison against them must match case.
     */
    object RiskVital{
        const val NORMAL_LEVEL = "normal"
        const val HIGH_LEVEL = "high"
        const val MEDIUM_LEVEL = "medium"

    }
}
