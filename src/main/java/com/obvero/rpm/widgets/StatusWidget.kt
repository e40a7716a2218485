/*
 * Shows a short status strip: either a warning message or the device's online or offline state.
 * Both update methods share one main-thread handler and one hide runnable, so a later call can
 * cancel a hide that an earlier call queued. The online state hides itself after four seconds,
 * while the offline state and any error message stay until something replaces them.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.obvero.rpm.R

class StatusWidget : AppCompatTextView {
    var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Kept as a single instance because removeCallbacks matches by identity, so a new lambda on
     * each call could not be cancelled.
     */
    private val hideStatus = Runnable {
        visibility = GONE
    }

    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(
        context: Context,
        attributes: AttributeSet,
        defStyle: Int = 0,
    ) : super(context, attributes, defStyle) {

    }

    fun updateErrorMessage(message: String?) {
        // Drops any hide queued by an earlier online update, so the new message is not cleared
        // when that hide fires.
        mHandler.removeCallbacks(hideStatus)
        if (message == null) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            setBackgroundColor(ContextCompat.getColor(context, R.color.warningBackground))
            setTextColor(ContextCompat.getColor(context, R.color.black))
            text = message
        }
    }

    fun onConnectionUpdate(isConnected: Boolean) {
        if (isConnected) {
            setText(R.string.device_online)
            setTextColor(ContextCompat.getColor(context, R.color.successColor))
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))

            // The strip hides 4000 ms later on the main looper unless an error message or an
            // offline update cancels it first.
            mHandler.postDelayed(hideStatus, 4000)
        } else {
            mHandler.removeCallbacks(hideStatus)
            visibility = VISIBLE
            setText(R.string.device_offline)
            setTextColor(ContextCompat.getColor(context, R.color.warningColor))
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
