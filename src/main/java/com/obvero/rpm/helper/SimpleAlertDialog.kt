/*
 * Builds and shows an alert dialog from a custom layout, with a coloured title, a message, an
 * optional icon, an optional Lottie animation and up to two buttons. Builder, or one of the
 * companion shortcuts that preset colour, title and message, fills in one mutable DialogConfig.
 * build() passes that config to SimpleAlertDialog, whose init inflates the view and creates the
 * AlertDialog straight away. A button click calls the configured listener with the wrapped Dialog,
 * or calls dismiss() when there is no listener. A cancel gesture is routed to the negative
 * listener, and show() returns the underlying Dialog.
 */
package com.obvero.rpm.helper

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.obvero.core.helper.Helper
import com.obvero.rpm.R
import com.google.android.material.button.MaterialButton

class SimpleAlertDialog(
    val context: Context,
    val config: DialogConfig
) : DialogInterface {

    /**
     * Assigned in init after createView runs, but the click lambdas only read it when tapped, so
     * by then it always holds the created dialog.
     */
    private var dialog: Dialog

    init {
        val builder = AlertDialog.Builder(context).apply {
            setView(createView(context))
            setCancelable(config.cancelable)
        }
        dialog = builder.create()
        // Back press or an outside touch, only possible when cancelable is true, reports
        // BUTTON_NEGATIVE, so onConfirm receives false and onDismiss still runs its callback.
        dialog.setOnCancelListener { dialog -> config.negativeButton?.listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) }
        // Removes the default window background so that only the inflated layout is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Fields are var so Builder can change a single instance in place; color tints both the title
     * background and the icon.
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

    private fun createView(context: Context): View {
        val view = View.inflate(context, R.layout.dialog_alert_with_close, null)

        val header = view.findViewById<TextView>(R.id.textView_title)
        val animation = view.findViewById<LottieAnimationView>(R.id.animation_view)
        val content = view.findViewById<TextView>(R.id.textView_message)
        val icon = view.findViewById<ImageView>(R.id.imvIcon)
        val positiveButton = view.findViewById<MaterialButton>(R.id.button_positive)
        val negativeButton = view.findViewById<MaterialButton>(R.id.button_negative)

        // title
        header.text = config.title
        header.setBackgroundColor(config.color)

        //content
        content.text = config.message

        //icon
        config.icon?.let {
            icon.setImageResource(it)
            icon.visibility = View.VISIBLE
        }
        /**
         * The tint is applied even when no icon was set; in that case the icon keeps the
         * visibility the layout gives it.
         */
        icon.setColorFilter(config.color)

        // positive button
        positiveButton.visibility = View.VISIBLE
        /**
         * The positive button is always shown and falls back to the R.string.ok label when none is
         * configured.
         */
        val positiveText = config.positiveButton?.label ?: context.getString(R.string.ok)
        positiveButton.text = positiveText
        config.positiveButton?.icon?.let { iconRes ->
            positiveButton.icon = ContextCompat.getDrawable(context, iconRes)
        }
        positiveButton.setOnClickListener {
            // onClick returns Unit, so dismiss() runs only when the positive button or its
            // listener is null; a given listener must dismiss the dialog itself, as the onDismiss
            // and onConfirm listeners do.
            config.positiveButton?.listener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                ?: dismiss()
        }

        // negative button
        if (config.negativeButton != null) {
            config.negativeButton?.icon?.let { iconRes ->
                negativeButton.icon = ContextCompat.getDrawable(context, iconRes)
            }
            val negativeText = config.negativeButton?.label ?: context.getString(R.string.cancel)
            negativeButton.text = negativeText

            // An empty label hides the button but keeps its listener for cancel, for example the
            // "" label set by onDismiss leaves a single OK button.
            if (config.negativeButton?.label.isNullOrEmpty()) {
                negativeButton.visibility = View.GONE
            } else {
                negativeButton.visibility = View.VISIBLE
            }
            negativeButton.setOnClickListener {
                config.negativeButton?.listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                    ?: dismiss()
            }
        } else {
            negativeButton.visibility = View.GONE
        }

        /**
         * Builder.NO_ANIMATION is the Builder default, so the animation appears only after
         * setAnimation is called with a real resource.
         */
        if (config.animationResId != Builder.NO_ANIMATION) {
            animation.visibility = View.VISIBLE
            animation.setAnimation(config.animationResId)
            animation.playAnimation()
        } else {
            animation.visibility = View.GONE
        }

        return view
    }

    /**
     * Goes straight to dismiss(), so calling cancel() here does not fire the cancel listener set
     * in init.
     */
    override fun cancel() = dismiss()

    override fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Returns the underlying Dialog so callers can attach listeners to it or dismiss it directly.
     */
    fun show(): Dialog {
        dialog.show()
        return dialog
    }

    class Builder(private val context: Context) {
        companion object {
            const val NO_ANIMATION = -111
        }

        /**
         * Resolved once when the Builder is created and used as the default button labels.
         */
        val ok = context.getString(R.string.ok)
        val cancel = context.getString(R.string.cancel)

        /**
         * The defaults give a non-cancelable, warning-coloured dialog with no animation and no
         * buttons configured, which renders as a single OK button that dismisses.
         */
        private var config = DialogConfig(
            title = context.getString(R.string.application_message_dialog_title),
            message = "",
            cancelable = false,
            color = ResourcesCompat.getColor(context.resources, R.color.warningColor, context.theme),
            animationResId = NO_ANIMATION
        )

        fun setAnimation(animationResId: Int): Builder = apply {
            this.config.animationResId = animationResId
        }

        fun setTitle(title: String): Builder = apply { config.title = title }
        fun setColor(color: Int): Builder = apply { this.config.color = color }
        fun setMessage(message: String): Builder = apply { config.message = message }
        fun setCancelable(cancelable: Boolean): Builder = apply { config.cancelable = cancelable }
        fun setIcon(icon: Int?): Builder = apply { config.icon = icon }

        fun setPositiveButton(
            label: String = ok,
            icon: Int? = null,
            listener: DialogInterface.OnClickListener?
        ): Builder = apply {
            config.positiveButton = ActionButton(label, icon, listener)
        }

        fun setNegativeButton(
            label: String,
            icon: Int? = null,
            listener: DialogInterface.OnClickListener?
        ): Builder = apply {
            config.negativeButton = ActionButton(label, icon, listener)
        }

        /**
         * Replaces both buttons, discarding earlier setPositiveButton and setNegativeButton calls.
         * The callback runs before the dismiss, whether the user taps OK or cancels.
         */
        fun onDismiss(callback: () -> Any?): Builder = apply {
            config.positiveButton = ActionButton(
                label = ok,
                listener = { dialog, _ ->
                    callback()
                    dialog.dismiss()
                }
            )
            config.negativeButton = ActionButton(
                label = "",
                listener = { dialog, _ ->
                    callback()
                    dialog.dismiss()
                }
            )
        }

        /**
         * The callback gets true from OK and false from Cancel or from a cancel gesture; the call
         * order against the other button setters decides which configuration wins.
         */
        fun onConfirm(callback: (Boolean) -> Unit) = apply {
            config.positiveButton = ActionButton(
                label = ok,
                listener = { dialog, _ ->
                    callback(true)
                    dialog.dismiss()
                }
            )
            config.negativeButton = ActionButton(
                label = cancel,
                listener = { dialog, _ ->
                    callback(false)
                    dialog.dismiss()
                }
            )
        }

        /**
         * The same config object is passed on, and the view is built in the constructor, so
         * setters called after build() affect only later builds.
         */
        fun build(): SimpleAlertDialog = SimpleAlertDialog(context, config)
        fun create(): SimpleAlertDialog = build()
        fun show(): Dialog = build().show()

    }

    /**
     * Each shortcut returns a Builder with a preset colour and fills in a fallback message when
     * the message is null; info keeps the Builder's default title.
     */
    companion object {
        @JvmStatic
        fun info(context: Context, messageResId: Int): Builder {
            return info(context, context.getString(messageResId))
        }

        @JvmStatic
        fun info(context: Context, message: String?): Builder {
            return Builder(context)
                .setColor(Helper.getCompatColor(context, R.color.infoColor))
                .setMessage(message ?: context.getString(R.string.successful))
        }

        @JvmStatic
        fun success(context: Context, messageResId: Int): Builder {
            return success(context, context.getString(messageResId))
        }

        @JvmStatic
        fun success(context: Context, message: String?): Builder {
            return Builder(context)
                .setColor(Helper.getCompatColor(context, R.color.successColor))
                .setTitle(context.getString(R.string.successful))
                .setMessage(message ?: context.getString(R.string.successful))
        }

        @JvmStatic
        fun warning(context: Context, messageResId: Int): Builder {
            return warning(context, context.getString(messageResId))
        }

        @JvmStatic
        fun warning(context: Context, message: String?): Builder {
            return Builder(context)
                .setColor(Helper.getCompatColor(context, R.color.warningColor))
                .setTitle(context.getString(R.string.warning))
                .setMessage(message ?: context.getString(R.string.unexpected_error_with_retry))
        }

        @JvmStatic
        fun error(context: Context, message: String?): Builder {
            return Builder(context)
                .setColor(Helper.getCompatColor(context, R.color.errorColor))
                .setTitle(context.getString(R.string.error))
                .setMessage(message ?: context.getString(R.string.unexpected_error_with_retry))
        }
    }
}
