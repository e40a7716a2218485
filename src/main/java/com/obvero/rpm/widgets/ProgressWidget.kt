/*
 * Drives a titled progress bar for a timed measurement. updateState maps MeasuringState changes
 * onto the bar mode, a one-second Rx timer and a counter. Each tick updates the elapsed time and,
 * outside continuous or loading-forever mode, advances measureTimeGetData while isCountingDown is
 * set. Passing limitMeasureTime stops the timer and calls listener.onFinish. The continuous
 * switch, XML attributes and setOnOffContinuousMeasurement switch between a determinate bar with a
 * percent label and an indeterminate one.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.obvero.core.helper.MetricsHelper
import com.obvero.core.helper.StringHelper
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeausreProgressBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Custom widget for a progress.
 *
 */
@Suppress("MemberVisibilityCanBePrivate")
open class ProgressWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // region binding
    // ================================= binding =================================
    protected val binding: LayoutMeausreProgressBinding

    // endregion

    // region Properties
    // ================================= Properties =================================
    private var limitMeasureTime = 60

    /**
     * Gates the per-tick increment; while it is false, ticks still update the duration text but
     * the progress holds.
     */
    protected var isCountingDown = false

    /**
     * Counted seconds since the last reset; resetProgressUI, the mode switches and stop states set
     * it back to 0.
     */
    protected var measureTimeGetData = 0

    /**
     * From XML; when true, the bar is indeterminate and neither counting nor onFinish happens.
     */
    protected var isLoadingForever = false

    protected var isShowContinueButton: Boolean = false


    /**
     * Receives onFinish once the count passes the limit; setEventListener and direct assignment
     * have the same effect.
     */
    var listener: ProgressListener? = null

    private var onToggleContinueCallback: ContinueButtonToggle? = null

    /**
     * Set by the switch or by setOnOffContinuousMeasurement; like isLoadingForever, it suppresses
     * counting.
     */
    protected var mIsContinuous = false

    /**
     * Holds the running interval; clear() disposes it while keeping the container usable for the
     * next start.
     */
    private val mTimerDisposable = CompositeDisposable()


    // endregion

    // region init
    // ================================= Init =================================
    init {
        // Inflated with attachToParent true, so the layout's views become children of this
        // LinearLayout.
        binding = LayoutMeausreProgressBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // Registered before initAttributes runs, so setting isChecked there reaches this listener
        // whenever the checked state changes.
        binding.swContinuousMeasurement.setOnCheckedChangeListener { _, isChecked ->
            onContinuousMeasurementToggle(isChecked)
        }

        initAttributes(attrs)
    }

    /**
     * Switching on clears the count and makes the bar indeterminate. Switching off clears the
     * count, resumes counting at once and restores the determinate bar.
     */
    private fun onContinuousMeasurementToggle(isChecked: Boolean) {
        mIsContinuous = isChecked
        onToggleContinueCallback?.onToggle(isChecked)
        when {
            isChecked -> enableContinuousMeasurement()
            else -> resetMeasurementCounter()
        }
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
     * Reads styleable index 0 (initial progress), 1 (hide title), 2 (loading forever), 3 (show
     * switch) and 4 (title text). Without attrs, the field defaults stay.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        attrs ?: return
        val array = context.obtainStyledAttributes(attrs, R.styleable.ProgressWidget)
        isLoadingForever = array.getBoolean(2, false)
        isShowContinueButton = array.getBoolean(3, false)
        val hideTitle = array.getBoolean(1, false)
        binding.swContinuousMeasurement.isChecked = mIsContinuous
        binding.swContinuousMeasurement.visibility = if (isShowContinueButton) VISIBLE else GONE

        // Handle title visibility and text
        when {
            hideTitle -> binding.tvTitle.visibility = GONE
            else -> {
                val text = array.getString(4)
                binding.tvTitle.visibility = VISIBLE
                binding.tvTitle.text = text
            }
        }

        when {
            !isLoadingForever -> {
                // The initial progress applies only to the determinate bar.
                val progress = array.getInt(0, 0)
                binding.progressBar.progress = progress
                disableIntermediate()
            }

            else -> enableIntermediate()
        }

        array.recycle()
    }
    // endregion

    // region Methods
    // ================================= Methods =================================

    fun setOnOffContinuousMeasurement(
        continuous: Boolean,
        showOnOffContinuousSwitch: Boolean
    ) {
        // When the state changes, setting isChecked below also fires the switch listener, which
        // calls the toggle callback before the explicit call here.
        mIsContinuous = continuous
        isShowContinueButton = showOnOffContinuousSwitch

        binding.swContinuousMeasurement.visibility = if (isShowContinueButton) VISIBLE else GONE
        binding.swContinuousMeasurement.isChecked = mIsContinuous
        onToggleContinueCallback?.onToggle(mIsContinuous)

        // Both branches zero the count and differ only in bar mode; unlike the switch-off path,
        // this leaves isCountingDown as it was.
        when {
            mIsContinuous -> {
                measureTimeGetData = 0
                enableIntermediate()
            }

            else -> {
                measureTimeGetData = 0
                disableIntermediate()
            }
        }
    }

    /**
     * Clearing first keeps at most one interval running. The first emission comes after one second
     * and carries 0, so the shown duration is the tick index.
     */
    protected fun startDurationTimer() {
        mTimerDisposable.clear()
        resetProgressUI()
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Ticks are observed on the main thread, so views can be updated here.
                onTimeTicTok(it)
            }
        mTimerDisposable.add(disposable)
    }

    protected fun resetProgressUI() {
        measureTimeGetData = 0
        binding.tvProcess.text = ""
        binding.tvDuration.text = StringHelper.formatDuration(context, 0)
        binding.progressBar.progress = 0
    }

    protected fun stopDurationTimer() {
        mTimerDisposable.clear()
    }

    @Throws(IOException::class)
    private fun onTimeTicTok(duration: Long) {
        binding.tvDuration.text = StringHelper.formatDuration(context, duration)
        if (!mIsContinuous && !isLoadingForever) {
            countDownMeasurementTime()
        }
    }

    /**
     * Example with limit 60: a count of 15 gives 25% and 60 gives 100%. The next counted tick (61)
     * stops the timer, shows the done text and calls onFinish once. While isCountingDown is false,
     * the same percentage is re-applied on each tick.
     */
    @Throws(IOException::class)
    private fun countDownMeasurementTime() {
        if (isCountingDown) {
            measureTimeGetData++
        }
        if (measureTimeGetData <= limitMeasureTime) {
            val process = (measureTimeGetData / limitMeasureTime.toFloat() * 100).toInt()
            binding.progressBar.setProgressCompat(process, true)
            binding.tvProcess.text = "$process%"
        } else {
            stopDurationTimer()
            binding.tvProcess.text = context.getString(R.string.done)
            listener?.onFinish()
        }
    }

    fun setEventListener(listener: ProgressListener) {
        this.listener = listener
    }

    fun setToggleListener(callback: ContinueButtonToggle) {
        onToggleContinueCallback = callback
    }

    /**
     * Null hides the title and leaves its earlier text in place.
     */
    fun setTitle(title: String?) {
        if (title == null) {
            setTitle(title = "", isHideTitle = true)
            return
        }
        setTitle(title, false)
    }

    fun setTitle(title: String, isHideTitle: Boolean = false) {
        if (isHideTitle) {
            binding.tvTitle.visibility = GONE
        } else {
            binding.tvTitle.visibility = VISIBLE
            binding.tvTitle.text = title
        }
    }

    /**
     * START_AND_WAIT_DATA_RESPONSE shows and zeroes the bar without a timer, and START also starts
     * the timer. MEASURING only enables counting. MEASURING_WITH_RESUME_UI restarts the timer,
     * which zeroes the count, and then enables counting.
     */
    open fun updateState(state: MeasuringState) {
        when (state) {
            MeasuringState.READY -> {
                binding.progressBar.visibility = GONE
                binding.tvProcess.visibility = GONE
            }

            MeasuringState.START_AND_WAIT_DATA_RESPONSE -> {
                binding.progressBar.visibility = VISIBLE
                if (isLoadingForever || mIsContinuous) {
                    enableIntermediate()
                } else {
                    binding.tvProcess.visibility = VISIBLE
                    disableIntermediate()
                }
                resetProgressUI()
            }

            MeasuringState.START -> {
                binding.progressBar.visibility = VISIBLE
                if (isLoadingForever || mIsContinuous) {
                    enableIntermediate()
                } else {
                    binding.tvProcess.visibility = VISIBLE
                    disableIntermediate()
                }
                startDurationTimer()
            }

            MeasuringState.MEASURING_WITH_RESUME_UI -> {
                startDurationTimer()
                startCountTimer()
            }

            MeasuringState.MEASURING -> startCountTimer()
            else -> Unit
        }

        // Stop states reset the count and timer; only an indeterminate bar is hidden, so a
        // determinate bar keeps its last percentage.
        if (state.isStop()) {
            measureTimeGetData = 0
            isCountingDown = false
            stopDurationTimer()
            if (isLoadingForever || mIsContinuous) {
                binding.progressBar.visibility = GONE
            }
        }
    }

    protected fun startCountTimer() {
        isCountingDown = true
    }

    /**
     * The bar is hidden while its mode and track (15 dp thick, 5 dp corners) change, then its
     * earlier visibility is restored; the percent label follows that same visibility.
     */
    protected fun disableIntermediate() {
        val isVisible = binding.progressBar.visibility == VISIBLE
        binding.progressBar.visibility = GONE
        binding.progressBar.isIndeterminate = false
        binding.progressBar.trackThickness = MetricsHelper.dpToPx(15)
        binding.progressBar.trackCornerRadius = MetricsHelper.dpToPx(5)
        binding.progressBar.visibility = if (isVisible) VISIBLE else GONE
        binding.tvProcess.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Uses the same hide-and-restore with a 5 dp square track; the percent label always hides,
     * since an indeterminate bar shows no percentage.
     */
    protected fun enableIntermediate() {
        val isVisible = binding.progressBar.visibility == VISIBLE
        binding.progressBar.visibility = GONE
        binding.progressBar.isIndeterminate = true
        binding.progressBar.trackThickness = MetricsHelper.dpToPx(5)
        binding.progressBar.trackCornerRadius = 0
        binding.progressBar.visibility = if (isVisible) VISIBLE else GONE
        binding.tvProcess.visibility = GONE
    }

    /**
     * Read as the divisor on the next tick, so it can change mid-measurement; a limit below the
     * current count finishes on that tick.
     */
    fun configLimitTime(limit: Int) {
        limitMeasureTime = limit
    }

    /**
     * Ends tick delivery once the view leaves the window; because the container is only cleared, a
     * later START can run a fresh timer.
     */
    override fun onDetachedFromWindow() {
        stopDurationTimer()
        super.onDetachedFromWindow()
    }

    // endregion
}
