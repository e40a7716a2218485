/*
 * A button bar for a measurement screen. updateState maps each MeasuringState onto which of five
 * buttons are shown and enabled, and all clicks go to one MeasureButtonListener. Start and Restart
 * both call start, and Close and Next both call close, so the listener sees only three actions.
 * The hasOneTimeStarted flag is set the first time a measuring state arrives and is never cleared,
 * so once a measurement has run, an idle state offers Restart and Next instead of Start and Close.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.coreui.databinding.MeasuringButtonLayoutBinding

class MeasureButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var nextButtonText: String? = null
    /**
     * Only ever set to true, so it resets only when a new widget is created.
     */
    private var hasOneTimeStarted: Boolean = false
    private val binding: MeasuringButtonLayoutBinding
    private var listener: MeasureButtonListener? = null
    private var state: MeasuringState? = null

    init {
        binding = MeasuringButtonLayoutBinding.inflate(
            LayoutInflater.from(context), this, true
        )


        // The safe calls drop any click that happens before setButtonClickListener has been
        // called.
        binding.btnStart.setOnClickListener { listener?.start() }
        binding.btnClose.setOnClickListener { listener?.close() }

        binding.btnStop.setOnClickListener { listener?.stop() }
        binding.btnRestart.setOnClickListener { listener?.start() }
        binding.btnNext.setOnClickListener { listener?.close() }
    }

    fun updateState(state: MeasuringState) {
        this.state = state
        when (state) {
            MeasuringState.NOT_READY -> {
                binding.btnClose.visibility = View.VISIBLE
                binding.btnStop.visibility = View.GONE
                // Start stays visible but disabled, and unlike BLE_SETUP, this state leaves Stop's
                // enabled flag as it was.
                binding.btnStart.setEnabled(false)
                binding.btnStart.setVisibility(View.VISIBLE)
                binding.btnRestart.visibility = View.GONE
                binding.btnNext.visibility = View.GONE
            }

            MeasuringState.BLE_SETUP -> {
                binding.btnClose.visibility = View.VISIBLE
                binding.btnStop.visibility = View.GONE
                binding.btnStart.visibility = View.VISIBLE
                binding.btnRestart.visibility = View.GONE
                binding.btnNext.visibility = View.GONE
                // Stop is hidden and also disabled here, and the measuring branch sets its enabled
                // flag again, so a later measuring state makes it usable.
                binding.btnStop.setEnabled(false)
                binding.btnStart.setEnabled(false)
            }

            else -> {
                // Every state other than NOT_READY and BLE_SETUP is split here by isMeasuring.
                // STOPPING takes the measuring path, because the branch below checks for it.
                if (state.isMeasuring()) {
                    hasOneTimeStarted = true;
                    binding.btnClose.visibility = View.VISIBLE
                    binding.btnNext.visibility = View.GONE
                    binding.btnStart.isEnabled = false
                    binding.btnStart.visibility = View.GONE
                    binding.btnRestart.setEnabled(false);
                    binding.btnRestart.setVisibility(View.GONE)
                    binding.btnStop.visibility = View.VISIBLE
                    // While STOPPING, Stop reads "stopping" and is disabled, so no second stop can
                    // be sent. Any other measuring state shows "stop" and enables it.
                    binding.btnStop.setText(if (state == MeasuringState.STOPPING) R.string.stopping else R.string.stop)
                    binding.btnStop.setEnabled(state !== MeasuringState.STOPPING)
                } else {
                    // Example: NOT_READY, then a measuring state, then an idle state shows Restart
                    // and Next. NOT_READY followed directly by an idle state shows Start and
                    // Close.
                    if (hasOneTimeStarted) {
                        binding.btnClose.setVisibility(View.GONE)
                        binding.btnNext.setVisibility(View.VISIBLE)
                    } else {
                        binding.btnClose.setVisibility(View.VISIBLE)
                        binding.btnNext.setVisibility(View.GONE)
                    }

                    if (hasOneTimeStarted) {
                        binding.btnRestart.setEnabled(true)
                        binding.btnRestart.setVisibility(View.VISIBLE)
                        binding.btnStart.setVisibility(View.GONE)
                    } else {
                        binding.btnStart.setEnabled(true)
                        binding.btnStart.setVisibility(View.VISIBLE)
                    }

                    binding.btnStop.setVisibility(View.GONE)
                }
            }
        }
    }

    fun setButtonClickListener(listener: MeasureButtonListener) {
        this.listener = listener
    }

    fun setNextButtonName(name: String?) {
        this.nextButtonText = name
        // The label only matters once Next is visible, which happens only in an idle state after a
        // measurement has started.
        binding.btnNext.setText(name)
    }
}
