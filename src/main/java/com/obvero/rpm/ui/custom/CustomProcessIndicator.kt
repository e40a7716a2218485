/*
 * Drives a three-step progress indicator: callers push the current step through setStep, which
 * switches step icons to the active drawable and updates the message text. Step 2 also grows a
 * highlight line across the first connector with a timed width animation, and marks steps 1 and 2
 * active only once that animation reaches full width. Two flags make step 2 run once and freeze
 * step 1 afterwards, while step 3 applies its final state unconditionally.
 */
package com.obvero.rpm.ui.custom

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.obvero.core.helper.ResourceHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.CustomIndicatorCalibrationLayoutBinding

class CustomProcessIndicator : ConstraintLayout {
    private lateinit var binding: CustomIndicatorCalibrationLayoutBinding

    constructor(context: Context) : super(context, null) {
        // Inflating with attachToRoot true adds the layout's views as children of this view;
        // binding is lateinit, so every constructor has to do this before setStep runs.
        binding = CustomIndicatorCalibrationLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = CustomIndicatorCalibrationLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    // Once step 2 has started, later step 1 updates are ignored
    private var lock1 = false
    /**
     * Set together with lock1 when step 2 starts, so repeated step 2 calls neither restart the
     * slide animation nor reset the message.
     */
    private var lock2 = false

    private fun slideAnimation(view: View, maxWidth: Int, finishCallBack: FinishIndicatorAnimation) {
        val slideAnimator = ObjectAnimator
            .ofInt(1, maxWidth)
            .apply {
                interpolator = AccelerateInterpolator()
                duration = 2000L

                // Each frame writes the animated value into the view's width; with maxWidth 300,
                // the width climbs from 1 to 300 over two seconds, slowly at first and then
                // faster.
                addUpdateListener { valueAnimator ->
                    val layoutParams = view.layoutParams
                    val value = valueAnimator.animatedValue as Int
                    layoutParams.width = value
                    view.layoutParams = layoutParams
                    view.requestLayout()

                    // The last frame delivers exactly the end value, so the callback fires once,
                    // when the slide completes.
                    if (value == maxWidth) {
                        finishCallBack.onFinish()
                    }
                }
            }
        val animatorSet = AnimatorSet().apply { playTogether(slideAnimator) }
        animatorSet.start()
    }

    fun setStep(step: Int) {
        when (step) {
            1 -> {
                if (!lock1) {
                    binding.indicatorImageStep1.setImageResource(R.drawable.ic_indicator_active)
                    binding.msg.text =  resources.getString(R.string.spo2_calib_bp_step_1)
                }
            }
            2 -> {
                if (!lock2) {
                    lock1 = true
                    lock2 = true
                    // The target width is the first connector's measured width at the moment step
                    // 2 is requested, so the highlight ends flush with that connector.
                    slideAnimation(binding.connect1to2HighLine, binding.connect1to2.measuredWidth,
                        object : FinishIndicatorAnimation {
                            override fun onFinish() {
                                binding.indicatorImageStep1.setImageResource(R.drawable.ic_indicator_active)
                                binding.indicatorImageStep2.setImageResource(R.drawable.ic_indicator_active)
                            }
                        })
                    binding.msg.text =  resources.getString(R.string.spo2_calib_bp_step_2)
                }
            }
            // Step 3 checks neither lock and sets the final state directly, colouring both
            // connectors instead of animating them.
            3 -> {
                binding.indicatorImageStep1.setImageResource(R.drawable.ic_indicator_active)
                binding.indicatorImageStep2.setImageResource(R.drawable.ic_indicator_active)
                binding.indicatorImageStep3.setImageResource(R.drawable.ic_indicator_active)

                binding.connect1to2.setBackgroundColor(ResourceHelper.getColor(context, R.color.secondaryColor))
                binding.connect2to3.setBackgroundColor(ResourceHelper.getColor(context, R.color.secondaryColor))

                binding.msg.text =  resources.getString(R.string.spo2_calib_bp_step_3)
            }
        }
    }
}
