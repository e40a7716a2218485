// Replaces es.dmoral.toasty.Toasty (library not served): the success, warning and error toasts the
// app shows, made with android.widget.Toast; only the members the app calls.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Each toast is a plain Toast.makeText, without the coloured background and icon that the Toasty
 * library gives success, warning and error toasts.
 */
object Toasty {
    const val LENGTH_SHORT = Toast.LENGTH_SHORT
    const val LENGTH_LONG = Toast.LENGTH_LONG

    @JvmStatic
    @JvmOverloads
    fun success(context: Context, message: CharSequence, duration: Int = LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    @JvmOverloads
    fun success(context: Context, @StringRes message: Int, duration: Int = LENGTH_SHORT): Toast =
        success(context, context.getText(message), duration)

    @JvmStatic
    @JvmOverloads
    fun warning(context: Context, message: CharSequence, duration: Int = LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    @JvmOverloads
    fun warning(context: Context, @StringRes message: Int, duration: Int = LENGTH_SHORT): Toast =
        warning(context, context.getText(message), duration)

    @JvmStatic
    @JvmOverloads
    fun error(context: Context, message: CharSequence, duration: Int = LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    @JvmOverloads
    fun error(context: Context, @StringRes message: Int, duration: Int = LENGTH_SHORT): Toast =
        error(context, context.getText(message), duration)
}
