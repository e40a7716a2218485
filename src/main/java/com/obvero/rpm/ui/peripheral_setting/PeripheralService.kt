/*
 * Persists the peripheral settings in SharedPrefs under fixed keys, reading each value afresh on
 * every property access and writing on each update call.
 */
package com.obvero.rpm.ui.peripheral_setting

import com.obvero.rpm.data.local.prefs.SharedPrefs
import javax.inject.Inject

class PeripheralService @Inject constructor(val sharedPrefs: SharedPrefs) {

    companion object {
        const val HYSTERESIS_KEY = "_HYSTERESIS_KEY"
        const val AUTOPILOT_ENABLE_KEY = "_AUTOPILOT_ENABLE_KEY"
        const val CONTINUOUS_MEASUREMENT_KEY = "_CONTINUOUS_MEASUREMENT_KEY"
        /**
         * Hysteresis returned when nothing has been saved yet; autopilot defaults to true and
         * continuous measurement to false.
         */
        const val DEFAULT_HYSTERESIS_DURATION = 3
    }

    val currentHysteresis: Int
        get() = sharedPrefs.getInt(HYSTERESIS_KEY, DEFAULT_HYSTERESIS_DURATION)

    val bgAutopilotEnable: Boolean
        get() = sharedPrefs.getBoolean(AUTOPILOT_ENABLE_KEY, true)

    val continuousMeasurement: Boolean
        get() = sharedPrefs.getBoolean(CONTINUOUS_MEASUREMENT_KEY, false)

    /**
     * Stores the value as given; the range rule lives in PeripheralViewModel.validate.
     */
    fun updateHysteresis(duration: Int) {
        sharedPrefs.put(HYSTERESIS_KEY, duration)
    }

    fun updateAutopilotEnable(flag: Boolean) {
        sharedPrefs.put(AUTOPILOT_ENABLE_KEY, flag)
    }

    fun updateContinuousMeasurement(flag: Boolean){
        sharedPrefs.put(CONTINUOUS_MEASUREMENT_KEY, flag)
    }
}
