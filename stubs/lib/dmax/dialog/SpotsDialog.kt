// Replaces dmax.dialog.SpotsDialog (library not served): a modal loading dialog with a spinning
// progress indicator and an optional message, built on android.app.AlertDialog; only the members
// the app calls (Builder.setContext, setTheme, build).
package dmax.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.StyleRes

object SpotsDialog {

    class Builder {
        private var context: Context? = null
        @StyleRes
        private var themeId: Int = 0

        fun setContext(context: Context?): Builder = apply { this.context = context }

        fun setTheme(@StyleRes themeId: Int): Builder = apply { this.themeId = themeId }

        fun build(): AlertDialog {
            val ctx = context ?: throw IllegalStateException("SpotsDialog needs a context")
            val padding = (24 * ctx.resources.displayMetrics.density).toInt()
            val content = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                addView(ProgressBar(ctx).apply { isIndeterminate = true })
            }
            // An (empty) message at creation keeps the message line, so setMessage can fill it later.
            return AlertDialog.Builder(ctx, themeId)
                .setMessage("")
                .setView(content)
                .setCancelable(false)
                .create()
        }
    }
}
