/*
 * A ProgressWidget variant whose RETRY state freezes progress. RETRY clears isCountingDown while
 * the duration timer keeps ticking, so the bar and percentage hold until MEASURING resumes
 * counting. Unlike the base, START_AND_WAIT_DATA_RESPONSE and MEASURING_WITH_RESUME_UI get only
 * the shared stop handling.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import com.obvero.coreui.ui.measure_base_component.MeasuringState

class ProgressFreezeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressWidget(context, attrs, defStyleAttr) {

    override fun updateState(state: MeasuringState) {
        when (state) {
            MeasuringState.READY -> {
                binding.progressBar.visibility = GONE
                binding.tvProcess.visibility = GONE
            }

            MeasuringState.START -> {
                binding.progressBar.visibility = VISIBLE
                // The bar goes indeterminate in loading-forever or continuous mode, where no
                // percentage is counted.
                if (isLoadingForever || mIsContinuous) {
                   enableIntermediate()
                } else {
                    binding.tvProcess.visibility = VISIBLE
                    disableIntermediate()
                }
                // START only runs the clock; progress advances while isCountingDown is set, which
                // MEASURING does.
                startDurationTimer()
            }

            MeasuringState.RETRY -> {
                isCountingDown = false
            }

            MeasuringState.MEASURING -> {
                startCountTimer()
            }

            else -> {
            }
        }

        // Any stop state zeroes the count and halts the timer; a determinate bar stays visible at
        // its last value.
        if (state.isStop()){
            measureTimeGetData = 0
            isCountingDown = false
            stopDurationTimer()
            if (isLoadingForever || mIsContinuous) {
                binding.progressBar.visibility = GONE
            }
        }
    }
}
