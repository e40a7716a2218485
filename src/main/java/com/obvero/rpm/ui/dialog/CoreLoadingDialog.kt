package com.obvero.rpm.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar

/**
 * A modal spinner shown while a request runs. It is not cancelable unless built so; a cancel
 * (back press) runs the cancel listener.
 */
class CoreLoadingDialog(
    context: Context,
    cancelable: Boolean,
    cancelListener: DialogInterface.OnCancelListener?
) : Dialog(context, cancelable, cancelListener) {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(context).apply { isIndeterminate = true })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Shows the dialog and lets the user cancel it with back; [onCancel] then runs, e.g. to drop
     * the pending request.
     */
    fun showWithCancelListener(onCancel: () -> Unit) {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setOnCancelListener { onCancel() }
        if (!isShowing) show()
    }

    companion object {
        /** Builds a non-cancelable loading dialog and shows it. */
        fun load(context: Context): CoreLoadingDialog {
            return CoreLoadingDialog(context, false, null).apply { show() }
        }

        /** Shows the dialog unless it is already showing; null is ignored. */
        fun show(dialog: Dialog?) {
            if (dialog?.isShowing == false) dialog.show()
        }

        /** Dismisses the dialog if it is showing; null is ignored. */
        fun dismiss(dialog: Dialog?) {
            if (dialog?.isShowing == true) dialog.dismiss()
        }
    }
}
