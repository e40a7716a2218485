/*
 * Collects the phone number, date of birth and an optional password for account activation. On
 * "next" it copies them into the view model's shared request params and calls onNext. It then
 * reacts to the view model's observable results: a successful OTP request opens OTP input, error
 * type AuthN002 opens name input, and other errors and network failures show alert dialogs. The
 * "advanced" link shows or hides the password form and switches how many fields the validator
 * requires. Each result handler dismisses the loading dialog shown on "next".
 */
package com.obvero.rpm.ui.authenticate.view

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentKycAccountActivationBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_AccountActivationFragment on top of AuthenticateBaseFragment, which supplies
 * coreLoadingDialog and correctTitle.
 */
@AndroidEntryPoint(AuthenticateBaseFragment::class)
class AccountActivationFragment : Hilt_AccountActivationFragment() {

  private var _binding: FragmentKycAccountActivationBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
   */
  private val binding
    get() = _binding!!

  var password: String? = null

  /**
   * Tracks whether the password form is shown; it starts false on each new view to match the
   * hidden form and the two-field requirement.
   */
  private var visibleForm: Boolean = false

  val viewModel: AuthenticateViewModel by viewModels()
  val args: AccountActivationFragmentArgs by navArgs()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding = FragmentKycAccountActivationBinding.inflate(
        LayoutInflater.from(requireContext()),
        container,
        false,
    )
    binding.viewModel = viewModel
    binding.lifecycleOwner = viewLifecycleOwner
    // Two fields are required while the password form is hidden, and the advanced toggle raises
    // this to four.
    viewModel.numberValidateFieldRequire = 2
    visibleForm = false
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    correctTitle(viewModel.requestAuthScreensParams.activity)

    binding.advancedTv.paintFlags = binding.advancedTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG

    // Navigates with a fresh params object from the view model and null as the second argument.
    viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner, Observer {
      coreLoadingDialog.dismiss()
      findNavController().safeNavigate(
          AccountActivationFragmentDirections
              .actionAccountActivationToOtpInputFragment(
                  viewModel.createRequestAuthScreensParams(),
                  null
              )
      )

    })

    viewModel.networkError.observe(viewLifecycleOwner) {
      coreLoadingDialog.dismiss()
      // The raw error is parsed first, and the fallback message asks the user to retry.
      val serverError = ErrorHandler.parseServerError(it)
      val error = ErrorHandler.getMessage(
          requireActivity(),
          serverError,
          R.string.unexpected_error_with_retry)
      SimpleAlertDialog.error(requireContext(), error).show()
    }
    viewModel.errorType.observe(viewLifecycleOwner) {
      coreLoadingDialog.dismiss()
      val message = it.second

      // The first value of the pair chooses the branch, and the server message in the second is
      // shown only by the fallback branch.
      when (it.first) {
        ActivationErrorType.AuthN000 -> {
          SimpleAlertDialog.error(
              requireContext(),
              requireContext().getString(R.string.account_infomation_not_exists)
          )
              .show()
        }

        ActivationErrorType.AuthN002 -> {
          findNavController().safeNavigate(
              AccountActivationFragmentDirections
                  .actionAccountActivationToNameInputFragment(
                      viewModel.createRequestAuthScreensParams()
                  )
          )
        }

        else -> {
          SimpleAlertDialog.error(requireContext(), message).show()
        }
      }
    }

    binding.next.setOnClickListener {
      // Cancelling the loading dialog clears the view model's pending task.
      coreLoadingDialog.showWithCancelListener {
        viewModel.clearTask()
      }
      // The shared params are changed in place before onNext, so the request and later
      // createRequestAuthScreensParams calls see these values.
      viewModel.requestAuthScreensParams.phoneNumber = viewModel.validator.phoneNumberValue
      viewModel.requestAuthScreensParams.dob = viewModel.getDOB()
      viewModel.requestAuthScreensParams.activity = args.activityType
      if (visibleForm) {
        // A blank new password becomes null, the same as when the form is hidden.
        viewModel.requestAuthScreensParams.password =
            viewModel.validator.getNewPassword().takeIf { it.isNotEmpty() }
      } else {
        viewModel.requestAuthScreensParams.password = null
      }
      viewModel.onNext()
    }

    binding.advancedTv.setOnClickListener {
      visibleForm = !visibleForm
      if (visibleForm) {
        viewModel.numberValidateFieldRequire = 4
        viewModel.validator.resetValidatePassword()
      } else {
        // The password fields are cleared before the form is hidden, so a hidden form sends no
        // password; the validator is reset in both branches.
        binding.edtNewPassword.setText("")
        binding.edtConfirmPassword.setText("")
        viewModel.numberValidateFieldRequire = 2
        viewModel.validator.resetValidatePassword()
      }
      binding.advanceForm.visibility = if (visibleForm) {
        View.VISIBLE
      } else {
        View.GONE
      }

      binding.advancedTv.text = getString(
          if (visibleForm) {
            R.string.hide_advanced
          } else {
            R.string.advanced
          }
      )
    }
  }

}
