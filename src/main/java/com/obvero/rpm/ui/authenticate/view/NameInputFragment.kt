/*
 * Collects a user's first and last name during authentication and moves the flow on once the view
 * model answers. Params restored from the navigation arguments in onCreate are shared through the
 * view model, which also backs the data-bound layout. The Next button copies the validator's name
 * values into those params and calls onNext under a loading dialog. Each observer dismisses that
 * dialog, then navigates to OTP entry on success, branches on the error type, or shows a server
 * error alert.
 */
package com.obvero.rpm.ui.authenticate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentKycInputFullnameBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class NameInputFragment : Hilt_NameInputFragment() {
  private var _binding: FragmentKycInputFullnameBinding? = null
  /**
   * Non-null only between onCreateView and onDestroyView; reading it outside that window throws a
   * NullPointerException.
   */
  private val binding get() = _binding!!

  private val arg: NameInputFragmentArgs by navArgs()
  val viewModel: AuthenticateViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before onViewCreated, so correctTitle there reads the activity from the restored
    // params.
    viewModel.restoreAuthScreensParams(arg.authParams)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    _binding = FragmentKycInputFullnameBinding.inflate(
        LayoutInflater.from(context),
        container,
        false
    )

    binding.viewModel = viewModel
    binding.lifecycleOwner = viewLifecycleOwner
    // Fills the guide template with the lowercased phone number label and a lowercased "first
    // name, last name" pair built from two strings.
    binding.tvWarningInfo.text = StringHelper.format(getString(
        R.string.multiple_account_guide
    ), getString(R.string.phone_number).lowercase(), getString(
        R.string.first_name
    ).lowercase() + ", " + getString(R.string.last_name).lowercase())
    binding.tvWarningInfo.visibility = View.VISIBLE
    // Reassigned on each view creation, so the value is set again after the view is recreated.
    viewModel.numberValidateFieldRequire = 2
    return binding.root

  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the binding so the fragment holds no view references after its view is destroyed.
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    correctTitle(viewModel.requestAuthScreensParams.activity)
    // The payload is ignored; the OTP screen gets freshly built params and a null second argument.
    viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) { response ->
      coreLoadingDialog.dismiss()
      findNavController().safeNavigate(
          NameInputFragmentDirections.actionNameInputFragmentToOtpInputFragment(
              viewModel.createRequestAuthScreensParams(), null
          )
      )
    }

    viewModel.networkError.observe(viewLifecycleOwner) {
      coreLoadingDialog.dismiss()
      val error = ErrorHandler.parseServerError(it)
      SimpleAlertDialog.error(
          requireContext(), ErrorHandler.getMessage(
           requireActivity(), error, R.string.unexpected_error_with_retry
      )
      ).show()
    }

    // Only the error code in first picks the branch; the message in second is shown only by the
    // fallback alert.
    viewModel.errorType.observe(viewLifecycleOwner) { error ->
      coreLoadingDialog.dismiss()
      when (error.first) {

        ActivationErrorType.AuthN003 -> {
          findNavController().safeNavigate(
              NameInputFragmentDirections.actionNameInputFragmentToHealthCareInput(
                  viewModel.createRequestAuthScreensParams()
              )
          )
        }

        ActivationErrorType.AuthN000 -> {
          SimpleAlertDialog.error(
              requireContext(), requireContext().getString(R.string.account_infomation_not_exists)
          ).show()
        }

        ActivationErrorType.AuthN004 -> {
          findNavController().safeNavigate(
              NameInputFragmentDirections.actionNameInputFragmentToUserNameInputFragment(
                  viewModel.createRequestAuthScreensParams()
              )
          )
        }

        else -> {
          SimpleAlertDialog.error(
              requireContext(), error.second
          ).show()
        }
      }
    }

    binding.next.setOnClickListener {
      // The dialog is shown before the request starts; cancelling it clears the view model's task.
      coreLoadingDialog.showWithCancelListener {
        viewModel.clearTask()
      }
      // Both names must be copied before onNext so the request is built from the current input.
      viewModel.requestAuthScreensParams.givenName = viewModel.validator.firstNameValue
      viewModel.requestAuthScreensParams.surName = viewModel.validator.lastNameValue
      viewModel.onNext()
    }
  }
}
