/*
 * Passes the peripheral settings straight through to PeripheralService and adds the one input rule
 * the settings form enforces.
 */
package com.obvero.rpm.ui.peripheral_setting

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PeripheralViewModel @Inject constructor(
    private val peripheralService: PeripheralService
) : ViewModel() {
    val currentHysteresis: Int
        get() = peripheralService.currentHysteresis

    val bgAutopilotEnable: Boolean
        get() = peripheralService.bgAutopilotEnable

    val continuousMeasurement: Boolean
        get() = peripheralService.continuousMeasurement

    fun updateHysteresis(duration: Int) {
        peripheralService.updateHysteresis(duration)
    }

    fun updateAutopilotEnable(flag: Boolean) {
        peripheralService.updateAutopilotEnable(flag)
    }

    fun updateContinuousMeasurement(flag: Boolean){
        peripheralService.updateContinuousMeasurement(flag)
    }

    /**
     * Accepts any hysteresis of 1 or more with no upper bound; 0 and negatives fail, so the
     * fragment's fallback of 0 for empty or unparsable text is rejected every time.
     */
    fun validate(hysteresisDuration: Int): Boolean {
        return hysteresisDuration >= 1
    }
}
