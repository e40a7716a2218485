/*
 * Builds a custom alert dialog from a mutable DialogConfig. A Builder, or one of the companion
 * presets that returns a pre-filled Builder, edits a single config, and build() hands that same
 * object to SimpleAlertDialog. Its init inflates the layout, binds title, message, icon, color and
 * buttons, and wraps the view in an AlertDialog. Click handlers read config when tapped, not when
 * built, so editing the Builder after build() changes the buttons' behaviour. onDismiss and
 * onConfirm replace both buttons, so calling them after setPositiveButton or setNegativeButton
 * discards those settings.
 */
package com.obvero.coreui.helper

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.obvero.core.helper.Helper
import com.obvero.coreui.R
import com.google.android.material.button.MaterialButton

class SimpleAlertDialog(
    val context: Context,
    val config: DialogConfig
) : DialogInterface {

    /**
     * Assigned in init; show, dismiss and the button handlers all act on this one dialog.
     */
    private var mDialog: Dialog

    /*
        Public functions
     */
    /**
     * show the dialog
     */
    fun show() {
        mDialog.show()
    }

    /**
     * dismiss the dialog
     */
    override fun dismiss() {
        mDialog.dismiss()
    }

    /**
     * cancel the dialog
     */
    override fun cancel() {
        // Goes through dismiss, so the cancel listener set in init does not fire from here.
        dismiss()
    }

    /*
        Private functions
     */

    init {
        // createView runs before mDialog is assigned, which works only because mDialog is read
        // inside click lambdas at tap time.
        val builder = AlertDialog.Builder(context)
        builder.setView(createView(context))
        builder.setCancelable(config.cancelable)
        mDialog = builder.create()
        // Back press or an outside touch on a cancelable dialog calls the negative listener; with
        // no negative listener the dialog just closes.
        mDialog.setOnCancelListener {
            config.negativeButton?.listener?.onClick(it, DialogInterface.BUTTON_NEGATIVE)
        }

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        mDialog.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    private fun createView(context: Context): View {

        val view = View.inflate(context, R.layout.dialog_alert_with_close, null)

        val textViewTitle: TextView = view.findViewById(R.id.textView_title)
        val textViewMessage: TextView = view.findViewById(R.id.textView_message)
        val imageView: ImageView = view.findViewById(R.id.imvIcon)
        val buttonPositive: MaterialButton = view.findViewById(R.id.button_positive)
        val buttonNegative: MaterialButton = view.findViewById(R.id.button_negative)

        textViewTitle.text = config.title
        textViewTitle.setBackgroundColor(config.color)

        textViewMessage.text = config.message

        // The icon is shown only when one is set; otherwise the ImageView keeps the visibility
        // from the layout.
        config.icon?.let {
            imageView.setImageResource(it)
            imageView.visibility = View.VISIBLE
        }

        imageView.setColorFilter(config.color)

        // The positive button always shows, falling back to the ok label when no positive button
        // was configured.
        buttonPositive.visibility = View.VISIBLE
        buttonPositive.text = config.positiveButton?.label ?: context.getString(R.string.ok)
        config.positiveButton?.icon?.let {
            buttonPositive.icon = ContextCompat.getDrawable(context, it)
        }
        // If a listener exists, onClick returns Unit, so the Elvis branch is skipped and the
        // listener must dismiss the dialog itself, as the onDismiss and onConfirm listeners do;
        // with no listener, dismiss runs.
        buttonPositive.setOnClickListener {
            // invoke custom event
            config.positiveButton?.listener?.onClick(mDialog, DialogInterface.BUTTON_POSITIVE)
                ?: dismiss()
        }

        config.negativeButton?.let {
            config.negativeButton?.icon?.let { icon ->
                buttonNegative.icon = ContextCompat.getDrawable(context, icon)
            }
            buttonNegative.text = it.label ?: context.getString(R.string.cancel)
            // An empty label hides the button while its listener still serves the cancel path,
            // e.g. onDismiss sets label "" so only OK shows, yet back press still runs the
            // callback.
            buttonNegative.visibility = if (config.negativeButton?.label.isNullOrEmpty()) View.GONE else View.VISIBLE
            buttonNegative.setOnClickListener {
                // invoke custom event
                config.negativeButton?.listener?.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE)
                    ?: dismiss()
            }
        } ?: run {
            // With no negative config the button is hidden and cancelling runs no listener.
            buttonNegative.visibility = View.GONE
        }

        return view
    }


    /**
     * The builder class to create instance of [SimpleAlertDialog]
     */
    class Builder(private val context: Context) {
        companion object {
            /**
             * Default written to DialogConfig.animationResId by the Builder.
             */
            const val NO_ANIMATION = -111
        }

        val ok = context.getString(R.string.ok)
        val cancel = context.getString(R.string.cancel)

        /**
         * One config per Builder, edited in place by every setter; it starts with the generic
         * title, an empty message and the warning color.
         */
        private var config =
            DialogConfig(
                title = context.getString(R.string.application_message_dialog_title),
                message = "",
                color = ResourcesCompat.getColor(context.resources, R.color.warningColor, context.theme),
                animationResId = NO_ANIMATION
            )


        fun setTitle(title: String): Builder {
            config.title = title
            return this
        }

        fun setColor(color: Int): Builder {
            config.color = color
            return this
        }

        fun setMessage(message: String): Builder {
            config.message = message
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            config.cancelable = cancelable
            return this
        }

        fun setIcon(icon: Int?): Builder {
            config.icon = icon
            return this
        }

        fun setPositiveButton(
            label: String = ok,
            icon: Int? = null,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            val buttonConfig = ActionButton(label, icon, listener)
            config.positiveButton = buttonConfig
            return this
        }

        fun setNegativeButton(
            label: String,
            icon: Int? = null,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            val buttonConfig = ActionButton(label, icon, listener)
            config.negativeButton = buttonConfig
            return this
        }

        /**
         * Both buttons run callback then dismiss, so the callback fires on OK and on back or
         * outside cancel, since the hidden negative listener handles cancel.
         */
        fun onDismiss(callback: () -> Any): Builder {
            config.positiveButton =
                ActionButton(
                    ok,
                    listener = { dialog: DialogInterface, _: Int ->
                        callback.invoke()
                        dialog.dismiss()
                    }
                )
            config.negativeButton =
                ActionButton(
                    "",
                    listener = { dialog: DialogInterface, _: Int ->
                        callback.invoke()
                        dialog.dismiss()
                    }
                )
            return this
        }

        /**
         * Passes true for OK and false for Cancel, and also false when the dialog is cancelled,
         * through the negative listener.
         */
        fun onConfirm(callback: (Boolean) -> Unit): Builder {
            config.positiveButton =
                ActionButton(
                    ok,
                    listener = { dialog: DialogInterface, _: Int ->
                        callback.invoke(true)
                        dialog.dismiss()
                    }
                )
            config.negativeButton =
                ActionButton(
                    cancel,
                    listener = { dialog: DialogInterface, _: Int ->
                        callback.invoke(false)
                        dialog.dismiss()
                    }
                )
            return this
        }

        fun build(): SimpleAlertDialog {
            return SimpleAlertDialog(context, config)
        }

        /**
         * Same as build; each call makes a new dialog that shares this Builder's config.
         */
        fun create(): SimpleAlertDialog {
            return build()
        }

        /**
         * Builds and shows a new dialog without returning it, so the caller cannot dismiss it in
         * code.
         */
        fun show() {
            build().show()
        }
    }

    /**
     * Fields are vars so the Builder can mutate one instance instead of copying.
     */
    data class DialogConfig(
        var title: String,
        var message: String,
        var cancelable: Boolean = true,
        var icon: Int? = null,
        var color: Int,
        var animationResId: Int,
        var positiveButton: ActionButton? = null,
        var negativeButton: ActionButton? = null
    )

    data class ActionButton(
        val label: String,
        val icon: Int? = null,
        val listener: DialogInterface.OnClickListener?
    )

    companion object {
        @JvmStatic
        fun info(
            context: Context,
            messageResId: Int
        ): Builder {
            // Resolves the resource to text and delegates to the String overload.
            return info(context, context.getString(messageResId))
        }

        @JvmStatic
        fun info(
            context: Context,
            message: String?
        ): Builder {
            // Keeps the Builder's default title; a null message falls back to the successful
            // string.
            return Builder(context)
                .setColor(Helper.getCompatColor(context, R.color.infoColor))
                .setMessage(message ?: context.getString(R.string.successful))
        }

        /*
            Status
         */

        @JvmStatic
        fun success(
            context: Context,
            messageResId: Int
        ): Builder {
            return success(context, context.getString(messageResId))
        }

        @JvmStatic
        fun success(
            context: Context,
            message: String?
        ): Builder {
            // Title and null-message fallback both use the successful string.
            return Builder(context)
                .setColor(Helper.getCompatColor(context, R.color.successColor))
                .setTitle(
                    context.getString(R.string.successful)
                )
                .setMessage(message ?: context.getString(R.string.successful))
        }

        @JvmStatic
        fun warning(
            context: Context,
            messageResId: Int
        ): Builder {
            return warning(context, context.getString(messageResId))
        }

        @JvmStatic
        fun warning(
            context: Context,
            message: String?
        ): Builder {
            // A null message falls back to the retry error text.
            return Builder(context)
                .setColor(Helper.getCompatColor(context, R.color.warningColor))
                .setTitle(context.getString(R.string.warning))
                .setMessage(message ?: context.getString(R.string.unexpected_error_with_retry))
        }

        @JvmStatic
        fun error(
            context: Context,
            message: String?
        ): Builder {
            // Has only a String overload; null falls back to the same retry error text as warning.
            return Builder(context)
                .setColor(Helper.getCompatColor(context, R.color.errorColor))
                .setTitle(context.getString(R.string.error))
                .setMessage(message ?: context.getString(R.string.unexpected_error_with_retry))
        }
    }
}
