/*
 * Shows a self-dismissing overlay on the activity's window that asks for a meal relation, counting
 * down once per second in its message. The constructor builds the view with RANDOM preselected.
 * show() starts the countdown and attaches the view, and hide() stops it and detaches the view. A
 * pick calls onSelect and then hides; running out of time detaches the view and calls onTimeout
 * instead.
 */
package com.obvero.rpm.ui.measure_glucose

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvero.core.devices.enums.MealRelation
import com.obvero.rpm.R
import com.obvero.rpm.databinding.DialogDismissToastMealRefBinding
import com.obvero.rpm.helper.BloodGlucoseUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * time is the countdown length in seconds and also the first number put into the message.
 */
class DismissMetaInputToast(activity: Activity,
                            private val onTimeout: () -> Unit,
                            private val onSelect: (MealRelation) -> Unit,
                            private val time: Long = 10
) {

    private val message: String
    val disposables = CompositeDisposable()
    /**
     * Held weakly so the overlay does not keep the activity's view tree alive; it stays null when
     * the activity has no window, and then show() attaches nothing.
     */
    private var decorView: WeakReference<ViewGroup>? = null
    lateinit var binding: DialogDismissToastMealRefBinding

    init {
        message = activity.getString(R.string.input_meta_measure_alert)
        activity.window?.let { decorView = WeakReference((it.decorView) as ViewGroup) }

        binding = DialogDismissToastMealRefBinding
            .inflate(activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

        val supports = BloodGlucoseUtil.getMealRelationSupports()
        val adapter = MealInfoAdapter()
        adapter.setItemOnclick { item ->
            onSelect(item)
            hide()
        }
        binding.llMeal.adapter = adapter
        binding.llMeal.layoutManager = LinearLayoutManager(activity)
        adapter.updateData(supports, MealRelation.RANDOM)
        binding.tvMessage.text = String.format(message, time.toString())
        binding.btnDismiss.setOnClickListener {
            hide()
        }
    }

    //show the alert
    fun show() {
        startTimer()
        // The add is posted to the main looper, so the countdown is already running when the view
        // appears.
        decorView?.let {
            it.get()?.let { root ->
                Handler(Looper.getMainLooper()).post { root.addView(binding.root) }
            }
        }
    }

    fun hide() {
        stopTimer()
        decorView?.get()?.removeView(binding.root)
    }

    private fun startTimer() {
        // interval emits 0, 1, 2 and so on, one second apart, and ticks at or above time are
        // dropped; with time of 0 or less no tick passes and the view stays until hide().
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .filter {
                it < time
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // With time 10, tick 9 ends the countdown about ten seconds after show();
                    // earlier ticks show time - 1 - it, so tick 0 displays 9 and tick 8 displays
                    // 1.
                    if (it >= time - 1) {
                        stopTimer()
                        decorView?.get()?.removeView(binding.root)
                        try {
                            // An exception from the callback is logged as a warning instead of
                            // reaching the error handler below.
                            onTimeout()
                        } catch (e: Exception) {
                            Timber.w("can not invoke timeout callback")
                        }
                    } else {
                        binding.tvMessage.text = String.format(message, (time - 1 - it).toString())
                    }
                },
                { Timber.e(it) }
            )
        disposables.add(disposable)
    }

    private fun stopTimer() {
        // clear() disposes the subscription but keeps the container usable, so a later show() can
        // start a new countdown.
        disposables.clear()
    }

}
