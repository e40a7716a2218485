/*
 * Base fragment that holds injected preferences, auth and unit helpers, plus a view binding that
 * is released in onDestroy. Each warning and error overload turns its input into a string and
 * shows it in a SimpleAlertDialog; for a throwable, ErrorHandler supplies the text, with a
 * fallback message id.
 */
package com.obvero.rpm.ui.base

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.obvero.core.helper.ErrorHandler
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import javax.inject.Inject

open class BaseFragment : Fragment() {
    var viewBinding: ViewBinding? = null

    @Inject
    lateinit var sharedPrefs: SharedPrefs

    @Inject
    lateinit var userAuth: UserAuth

    @Inject
    lateinit var localizedUnit: LocalizedUnit

    fun handlerViewBinding(viewBinding: ViewBinding?) {
        this.viewBinding = viewBinding
    }

    fun showWarning(throwable: Throwable?, defaultMsg: Int) {
        // requireActivity throws if the fragment is not attached, so these helpers must run while
        // it is attached.
        showWarning(ErrorHandler.getMessage(requireActivity(), throwable, defaultMsg))
    }

    open fun showWarning(msgId: Int) {
        showWarning(resources.getString(msgId))
    }

    fun showWarning(msg: String) {
        SimpleAlertDialog.warning(requireActivity(), msg).show()
    }

    fun showError(throwable: Throwable?, defaultMsg: Int) {
        showError(ErrorHandler.getMessage(requireActivity(), throwable, defaultMsg))
    }

    fun showError(msgId: Int) {
        showError(resources.getString(msgId))
    }

    fun showError(msg: String) {
        SimpleAlertDialog.error(requireActivity(), msg).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding lets its views be collected after the fragment is destroyed.
        viewBinding?.let { viewBinding = null }
    }
}
