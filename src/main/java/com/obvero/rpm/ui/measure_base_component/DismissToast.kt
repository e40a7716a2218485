/*
 * Shows a countdown banner over the activity's decor view that removes itself and runs onTimeout
 * when the count ends, unless dismissed first. The constructor inflates the layout and writes the
 * starting count. show() starts a one-second Rx interval and adds the view on the main thread, and
 * each tick rewrites the remaining seconds. hide(), also bound to the dismiss button, clears the
 * timer and detaches the view.
 */
package com.obvero.rpm.ui.measure_base_component

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.obvero.rpm.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import timber.log.Timber

class DismissToast(
  activity: Activity,
  private val onTimeout: () -> Unit,
  private val time: Long = 10
) {
  private val message: String
  private var view: View? = null
  val disposables = CompositeDisposable()
  private var decorView: WeakReference<ViewGroup>? = null

  init {
    message = activity.getString(R.string.go_home_after_measure_alert)

    // Only a weak reference to the decor view is kept, so once the window is gone or collected,
    // show() and hide() add or remove nothing.
    activity.window?.let { decorView = WeakReference(it.decorView as ViewGroup) }
    val layoutInflater = activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    view = layoutInflater.inflate(R.layout.dialog_dismiss_toast, null)
    view?.findViewById<TextView>(R.id.tv_message)?.let {
      it.text = String.format(message, time)
    }
    view?.findViewById<Button>(R.id.btn_dismiss)?.let {
      it.setOnClickListener { hide() }
    }
  }

  fun show() {
    startTimer()
    decorView?.get()?.let {viewGroup ->
      Handler(Looper.getMainLooper()).post {
        viewGroup.addView(view)
      }
    }
  }

  fun hide() {
    stopTimer()
    decorView?.get()?.removeView(view)
  }

  private fun startTimer() {
    // Ticks start at 0 one second after show(); with time = 10, ticks 0 to 8 display 9 down to 1,
    // tick 9 ends the countdown about ten seconds in, and the filter drops any later ticks.
    val disposable = Observable.interval(1, TimeUnit.SECONDS)
      .subscribeOn(Schedulers.io())
      .filter { it < time }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ tick ->
        if (tick >= time - 1) {
          stopTimer()
          decorView?.get()?.removeView(view)
          try {
            // A throwing callback is logged and swallowed, so it never reaches the subscriber's
            // error handler.
            onTimeout()
          } catch (exception: Exception) {
            Timber.w("can not invoke timeout callback")
          }
        } else {
          view?.findViewById<TextView>(R.id.tv_message)?.let {
            val t = time - 1 - tick
            it.text = String.format(message, t)
          }
        }
      }, { Timber.e(it) })

    disposables.add(disposable)
  }

  private fun stopTimer() {
    // clear() disposes the running interval but keeps the container usable, so a later show() can
    // start a new timer.
    disposables.clear()
  }
}
