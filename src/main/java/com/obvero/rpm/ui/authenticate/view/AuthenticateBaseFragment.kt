/*
 * Base for the authentication screens. It creates a loading dialog in onCreate that subclasses
 * show and dismiss, dismisses that dialog again in onDestroy, and sets the activity title from the
 * flow's ActivityType.
 */
package com.obvero.rpm.ui.authenticate.view

import android.os.Bundle
import com.obvero.core.data.api.request.ActivityType
import com.obvero.rpm.R
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog

open class AuthenticateBaseFragment : BaseFragment() {

  lateinit var coreLoadingDialog: CoreLoadingDialog
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    coreLoadingDialog = CoreLoadingDialog(requireContext(), false, null)
  }

  override fun onDestroy() {
    super.onDestroy()
    viewBinding?.let { viewBinding = null }
    // The isInitialized check avoids an exception if the dialog was never assigned.
    if (::coreLoadingDialog.isInitialized) {
      coreLoadingDialog.dismiss()
    }
  }

  /**
   * SET_PASSWORD and CHANGE_PASSWORD share one title, and any other type leaves the current title
   * unchanged.
   */
  fun correctTitle(activity: ActivityType) {
    when (activity) {
      ActivityType.AUTHENTICATE -> requireActivity().title =
          getString(R.string.login_with_otp)

      ActivityType.ACTIVATE -> requireActivity().title =
          getString(R.string.account_activation)

      ActivityType.SET_PASSWORD -> requireActivity().title =
          getString(R.string.set_password_by_otp)

      ActivityType.CHANGE_PASSWORD -> requireActivity().title =
          getString(R.string.set_password_by_otp)

      else -> {}
    }
  }
}
