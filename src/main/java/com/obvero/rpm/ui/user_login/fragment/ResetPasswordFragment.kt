/*
 * Collects a new password and its confirmation on a screen bound to ResetPasswordViewModel through
 * data binding, then sends a request when Next is tapped. onCreate configures the view model from
 * the navigation argument before any view exists. The Next handler copies the current input into
 * requestAuthScreensParams and calls onNext. The outcome returns only through the LiveData
 * observers registered in onViewCreated: success moves on to OTP input, and errors either show an
 * alert or route to name input. The binding is valid only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.user_login.fragment

import com.obvero.rpm.ui.authenticate.view.AuthenticateBaseFragment
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.core.data.api.request.ActivityType
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentKycResetPasswordBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class ResetPasswordFragment : Hilt_ResetPasswordFragment() {
    val viewModel by viewModels<ResetPasswordViewModel>()
    private var _binding: FragmentKycResetPasswordBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used while the view exists. The
     * click listeners only run in that window.
     */
    private val binding get() = _binding!!
    private val arg: ResetPasswordFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the value is in place before the layout binds to the view model. It
        // is reassigned every time the fragment is created.
        viewModel.numberValidateFieldRequire = 4
        // Copies the navigation flag into the view model, where the Next handler reads it to
        // choose the activity type and whether to send a username.
        viewModel.isChangePassword = arg.isChangePassword
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentKycResetPasswordBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        setupPasswordToggle()
        setupConfirmPasswordToggle()
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding views after they are
        // destroyed.
        _binding = null
    }

    private fun setupPasswordToggle() {
        binding.imvToggle.setOnClickListener {
            // Only an inputType of exactly text class with VISIBLE_PASSWORD counts as shown. Anything else,
            // including the layout's starting type, counts as hidden, so the first tap reveals the
            // text.
            if (binding.edtNewPassword.inputType == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
                binding.edtNewPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                binding.imvToggle.setImageResource(R.drawable.ic_visibility_24)
            } else {
                binding.edtNewPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                binding.imvToggle.setImageResource(R.drawable.ic_visibility_off_24)
            }
        }
    }

    private fun setupConfirmPasswordToggle() {
        binding.imvToggleConfirm.setOnClickListener {
            // Follows the same show and hide rule as the new password field, but only for the
            // confirm field and its own icon.
            if (binding.edtConfirmPassword.inputType == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
                binding.edtConfirmPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                binding.imvToggleConfirm.setImageResource(R.drawable.ic_visibility_24)
            } else {
                binding.edtConfirmPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                binding.imvToggleConfirm.setImageResource(R.drawable.ic_visibility_off_24)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they are removed with the view and not added twice
        // when the view is recreated. Each one dismisses the loading dialog that the Next tap
        // opened.
        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            findNavController().safeNavigate(
                ResetPasswordFragmentDirections.actionResetPasswordFragmentToOtpInputFragment(
                    viewModel.createRequestAuthScreensParams(), null
                )
            )
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // When the parsed error has no usable message, unexpected_error_with_retry is shown
            // instead.
            val error = ErrorHandler.parseServerError(it)
            val message = ErrorHandler.getMessage(
                requireActivity(), error, R.string.unexpected_error_with_retry
            )
            SimpleAlertDialog.error(requireContext(), message).show()
        }

        viewModel.errorType.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // The emitted value is a pair: first is the error type that selects the branch, and
            // second is the message shown by the fallback branch.
            when (it.first) {
                ActivationErrorType.AuthN000 -> {
                    SimpleAlertDialog.error(
                        requireContext(), requireContext().getString(
                            R.string.account_infomation_not_exists
                        )
                    ).show()
                }

                // This error type is not shown as an alert. It sends the user to name input with
                // the same request params.
                ActivationErrorType.AuthN002 -> {
                    findNavController().safeNavigate(
                        ResetPasswordFragmentDirections.actionResetPasswordFragmentToNameInputFragment(viewModel.createRequestAuthScreensParams())
                    )
                }

                else -> {
                    SimpleAlertDialog.error(requireContext(), it.second).show()
                }
            }
        }

        binding.next.setOnClickListener {
            // Cancelling the loading dialog clears the view model's running task, so no result
            // arrives after the user backs out.
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }

            // The params are filled on every tap, right before onNext, so they always match the
            // current input.
            viewModel.requestAuthScreensParams.phoneNumber =
                viewModel.validator.phoneNumberValue
            viewModel.requestAuthScreensParams.dob = viewModel.getDOB()
            viewModel.requestAuthScreensParams.activity =
                if (viewModel.isChangePassword) ActivityType.CHANGE_PASSWORD else ActivityType.SET_PASSWORD
            // An empty password is sent as null rather than "". For example, "" becomes null,
            // while "abc" stays "abc".
            viewModel.requestAuthScreensParams.password =
                if (viewModel.validator.getNewPassword().isNotEmpty()) viewModel.validator.getNewPassword() else null
            // A username is included only for CHANGE_PASSWORD; SET_PASSWORD sends null.
            viewModel.requestAuthScreensParams.username =
                if (viewModel.isChangePassword) viewModel.getUsername() else null

            viewModel.onNext()
        }
    }
}
