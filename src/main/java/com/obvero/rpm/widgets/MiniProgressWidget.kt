/*
 * Shows a measurement's progress bar, elapsed-time label, title, start/stop button and
 * continuous-mode switch, all driven from outside through updateState with MeasuringState values.
 * Each state change is rendered by renderUiViaState, which starts or stops a one-second RxJava
 * interval on the main thread. Every tick updates the duration text and, when not continuous and
 * counting is enabled, fills the bar toward limitMeasureTime before reporting onFinish. Continuous
 * mode swaps the bar to indeterminate and hides the percentage. The timer subscription is dropped
 * on detach and resumed on attach from the last tick.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.obvero.core.helper.ResourceHelper
import com.obvero.core.helper.StringHelper
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeausreMiniProgressBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MiniProgressWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout
     * itself.
     */
    val binding: LayoutMeausreMiniProgressBinding =
        LayoutMeausreMiniProgressBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    var listener: ProgressListener? = null
    var btnListener: MeasureMiniButtonListener? = null
    var mIsShowDuration: Boolean = false
    /**
     * Gates the per-tick progress count; START_AND_WAIT_DATA_RESPONSE resets progress but leaves
     * it alone, MEASURING and MEASURING_WITH_RESUME_UI turn it on, and RETRY and stop states turn
     * it off.
     */
    var isCountingDown: Boolean = false
    var mIsContinuous: Boolean = false
    /**
     * Seconds counted toward limitMeasureTime in the current measurement; reset to 0 whenever
     * progress is reset or continuous mode changes.
     */
    var measureTimeGetData: Int = 0
    /**
     * Holds the running tick subscription; its size tells onDetachedFromWindow whether a timer was
     * active.
     */
    private val mTimerDisposable = CompositeDisposable()
    var isShowContinueButton: Boolean = false
    private val indicatorNormalColor = ResourceHelper.getColor(context, R.color.primaryColor)
    private val indicatorFinishColor = ResourceHelper.getColor(context, R.color.successColor)
    private val indicatorWarningColor = ResourceHelper.getColor(context, R.color.warningColor)
    private var indicatorColor = 0
    private var trackColor = 0
    /**
     * Divisor for the percentage and the point at which the countdown finishes.
     */
    private var limitMeasureTime = 60 // default time limit 60s
    /**
     * Set on detach only if a timer was running, so onAttachedToWindow restarts it just in that
     * case.
     */
    private var mTimerPausedOnDetach = false
    /**
     * Last tick value shown, used as the base for the resumed interval.
     */
    private var mLastTickTime = 0L

    // custom state
    var currentState: MeasuringState? = null
    /**
     * Mirrors state.isMeasuring() after each render and chooses whether the button calls stop or
     * start.
     */
    private var isMeasuring: Boolean = false

    // toggle callback
    private var onToggleContinueCallback: ContinueButtonToggle? = null


    init {
        // Registered before initAttributes runs, so the setChecked call made from attributes also
        // passes through onContinuousMeasurementToggle.
        binding.swContinuousMeasurement.setOnCheckedChangeListener { _, isChecked ->
            onContinuousMeasurementToggle(isChecked)
        }
        // Only forwards to btnListener; the icon and isMeasuring change later, when the caller
        // pushes a new state through updateState.
        binding.ivStartStop.setOnClickListener { view ->
            view.isEnabled = false
            if (isMeasuring) {
                btnListener?.stop()
            } else {
                btnListener?.start()
            }
            view.isEnabled = true
        }


        initAttributes(attrs)
    }

    private fun onContinuousMeasurementToggle(isChecked: Boolean) {
        mIsContinuous = isChecked
        onToggleContinueCallback?.onToggle(isChecked)

        // The flag and callback are updated even when stopped, but the bar mode is left as the
        // stop render set it.
        if (currentState?.isStop() == true) return

        if (isChecked) {
            enableContinuousMeasurement()
        } else {
            // Leaving continuous mode restarts the count from zero, so a countdown resumes from 0%
            // instead of an old value.
            measureTimeGetData = 0
            disableIntermediate()

        }
    }

    /**
     * Reads continuous mode from index 4, continue-button visibility from 5, duration visibility
     * from 0, hide-title from 3, title text from 1 and initial progress from 2.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        // attribute indices within R.styleable.MiniProgressWidget
        context.obtainStyledAttributes(attrs, R.styleable.MiniProgressWidget).apply {
            apply {
                indicatorColor = indicatorNormalColor
                trackColor = ResourceHelper.getColor(context, R.color.gray)
                mIsContinuous =
                    getBoolean(4, false)
                isShowContinueButton =
                    getBoolean(5, false)
                mIsShowDuration =
                    getBoolean(0, false)
                val isHideTitle =
                    getBoolean(3, false)
                binding.progressBar.setIndicatorColor(indicatorColor)
                binding.progressBar.setTrackColor(trackColor)
                binding.llContinuousMeasurement.visibility =
                    if (isShowContinueButton) VISIBLE else GONE
                binding.swContinuousMeasurement.setChecked(mIsContinuous)
                binding.llDurationInfo.visibility = if (mIsShowDuration) VISIBLE else GONE
                binding.tvTitle.visibility = if (!isHideTitle) VISIBLE else GONE

                if (!isHideTitle) {
                    binding.tvTitle.text =
                        getString(1)
                }
                // A fixed progress value only applies in determinate mode; continuous mode shows
                // an indeterminate bar instead.
                if (!mIsContinuous) {
                    val progress: Int =
                        getInt(2, 0)
                    binding.progressBar.setProgress(progress)
                    disableIntermediate()
                } else {
                    enableIntermediate()

                }

            }
            recycle()
        }


    }

    fun normalIndicator() {
        updateIndicatorColor(indicatorNormalColor)
    }

    fun warningIndicator() {
        updateIndicatorColor(indicatorWarningColor)
    }

    fun successIndicator() {
        updateIndicatorColor(indicatorFinishColor)
    }

    /**
     * A null or 0 color falls back to the normal indicator color.
     */
    private fun updateIndicatorColor(color: Int? = 0) {
        indicatorColor = color ?: 0
        if (indicatorColor == 0) {
            indicatorColor = indicatorNormalColor
        }
        binding.progressBar.setIndicatorColor(indicatorColor)
    }


    private fun resetMeasurementCounter() {
        measureTimeGetData = 0
        isCountingDown = true
        disableIntermediate()
    }

    private fun enableContinuousMeasurement() {
        measureTimeGetData = 0
        enableIntermediate()
    }

    /**
     * setChecked fires the switch listener when the checked value changes, so the toggle callback
     * can run from here too.
     */
    fun showContinuousControl(isShow: Boolean, isLoadingForever: Boolean) {
        isShowContinueButton = isShow
        mIsContinuous = isLoadingForever
        binding.swContinuousMeasurement.setChecked(mIsContinuous)
        binding.llContinuousMeasurement.visibility = if (isShowContinueButton) VISIBLE else GONE
        if (!mIsContinuous) {
            disableIntermediate()
        } else {
            enableIntermediate()
        }
    }

    /**
     * Clearing first keeps a single interval alive; START always restarts elapsed time and
     * progress from zero.
     */
    private fun startDurationTimer() {
        mTimerDisposable.clear()
        resetProgressUI()

        val disposable: Disposable =
            Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { time -> this.onTimeTicTok(time) }
        mTimerDisposable.add(disposable)
    }

    private fun resetProgressUI() {
        measureTimeGetData = 0
        binding.tvProcess.text = ""
        binding.tvDuration.text = StringHelper.formatDuration(context, 0)
        binding.progressBar.setProgress(0)
    }

    private fun stopDurationTimer() {
        mTimerDisposable.clear()
    }

    /**
     * Remembers whether a tick subscription existed before disposing it, so no ticks reach views
     * while detached.
     */
    override fun onDetachedFromWindow() {
        mTimerPausedOnDetach = mTimerDisposable.size() > 0
        mTimerDisposable.clear()
        super.onDetachedFromWindow()
    }

    /**
     * The new interval starts again at 0, so the map offsets it; with mLastTickTime 9 the first
     * resumed tick is 0 + 10 = 10, continuing the duration display.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mTimerPausedOnDetach) {
            mTimerPausedOnDetach = false
            val resumeFrom = mLastTickTime + 1
            mTimerDisposable.add(
                Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .map { it + resumeFrom }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { time -> this.onTimeTicTok(time) }
            )
        }
    }

    /**
     * Duration text follows every tick, while progress only advances in non-continuous mode with
     * counting enabled.
     */
    private fun onTimeTicTok(time: Long) {
        mLastTickTime = time
        binding.tvDuration.text = StringHelper.formatDuration(context, time)
        if (!mIsContinuous && isCountingDown) {
            countDownMeasurementTime()
        }
    }


    /**
     * With limit 60, the 30th counted tick gives 30 / 60 * 100 = 50%; the 60th gives 100%, and the
     * 61st stops the timer, reports onFinish and turns the bar green.
     */
    private fun countDownMeasurementTime() {

        if (isCountingDown) measureTimeGetData += 1

        if (measureTimeGetData <= limitMeasureTime) {
            val progress: Int =
                (measureTimeGetData.toFloat() / limitMeasureTime * 100).toInt()
            binding.progressBar.setProgressCompat(progress, true)
            binding.tvProcess.text = ("$progress%")
        } else {
            stopDurationTimer()
            binding.tvProcess.text = ("100%")
            listener?.onFinish()
            successIndicator()
        }
    }

    fun setEventListener(listener: ProgressListener) {
        this.listener = listener
    }

    fun setButtonClickListener(listener: MeasureMiniButtonListener) {
        this.btnListener = listener
    }


    fun setToggleListener(callback: ContinueButtonToggle) {
        this.onToggleContinueCallback = callback
    }


    // set title
    fun setTitle(title: String?) {
        // A null title hides the view and clears its text.
        if (title != null) {
            setTitle(title, false)
        } else {
            setTitle("", true)
        }
    }

    fun setTitle(title: String, isHideTitle: Boolean = false) {
        binding.tvTitle.visibility = if (!isHideTitle) VISIBLE else GONE
        binding.tvTitle.text = title
    }

    /**
     * Repeating the same state is ignored, so a duplicate START does not restart the timer.
     */
    fun updateState(state: MeasuringState) {
        // skip if same state
        if (currentState == state) {
            return
        }
        this.currentState = state

        renderUiViaState()
    }

    private fun renderUiViaState() {
        val state = currentState ?: return

        when (state) {
            MeasuringState.READY -> {
                binding.progressBar.visibility = GONE
                binding.tvProcess.visibility = GONE
            }

            // Resets the displayed progress without starting the timer; ticks begin only in START
            // or MEASURING_WITH_RESUME_UI.
            MeasuringState.START_AND_WAIT_DATA_RESPONSE -> {
                binding.progressBar.visibility = VISIBLE
                if (mIsContinuous) {
                    enableIntermediate()
                } else {
                    binding.tvProcess.visibility = VISIBLE
                    disableIntermediate()
                }
                resetProgressUI()
            }

            // Each START resets the color to normal, undoing a previous success or warning color.
            MeasuringState.START -> {
                updateIndicatorColor(indicatorNormalColor)
                binding.progressBar.visibility = VISIBLE
                if (mIsContinuous) {
                    enableIntermediate()
                } else {
                    binding.tvProcess.visibility = VISIBLE
                    disableIntermediate()
                }
                startDurationTimer()
            }

            // Restarts the timer from zero and enables counting in one step.
            MeasuringState.MEASURING_WITH_RESUME_UI -> {
                startDurationTimer()
                startCountTimer()
            }


            // The timer keeps running so duration still advances, but progress stops counting.
            MeasuringState.RETRY -> {
                isCountingDown = false
            }

            // Only enables counting; it relies on a timer started by an earlier START.
            MeasuringState.MEASURING -> {
                startCountTimer()
            }

            else -> {

            }
        }

        // Applies to every state whose isStop() is true, after any branch above; success and fail
        // additionally fill the bar and set its color.
        if (state.isStop()) {
            measureTimeGetData = 0
            isCountingDown = false
            stopDurationTimer()

            if (mIsContinuous) {
                binding.progressBar.isIndeterminate = false
            }

            if (state == MeasuringState.STOP_WITH_SUCCESS) {
                successIndicator()
                binding.progressBar.setProgress(100)
            }

            if (state == MeasuringState.STOP_WITH_FAIL) {
                warningIndicator()
                binding.progressBar.setProgress(100)
            }
        }

        // The continue switch is only offered while measuring and when allowed by
        // isShowContinueButton.
        isMeasuring = state.isMeasuring()
        binding.llContinuousMeasurement.visibility =
            if (isMeasuring && isShowContinueButton) VISIBLE else GONE

        binding.ivStartStop.setImageResource(
            if (isMeasuring) R.drawable.ic_pause_circle_outline_24
            else R.drawable.ic_play_circle_outline_24
        )
    }

    private fun startCountTimer() {
        isCountingDown = true
    }

    /**
     * The bar is hidden while its mode flips, then restored to its earlier visibility; the
     * percentage follows the bar's visibility.
     */
    private fun disableIntermediate() {
        val wasGone = binding.progressBar.visibility != VISIBLE
        binding.progressBar.visibility = GONE
        binding.progressBar.isIndeterminate = false
        binding.progressBar.visibility = if (wasGone) GONE else VISIBLE
        binding.tvProcess.visibility = if (wasGone) GONE else VISIBLE
    }

    /**
     * Same hide-flip-restore sequence, but the percentage is always hidden since indeterminate
     * mode has no value.
     */
    private fun enableIntermediate() {
        val wasGone = binding.progressBar.visibility != VISIBLE
        binding.progressBar.visibility = GONE
        binding.progressBar.isIndeterminate = true
        binding.progressBar.visibility = if (wasGone) GONE else VISIBLE
        binding.tvProcess.visibility = GONE
    }

}
