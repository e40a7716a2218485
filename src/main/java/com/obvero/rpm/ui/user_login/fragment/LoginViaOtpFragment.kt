/*
 * Collects a phone number and starts OTP login through a fragment-scoped AuthenticateViewModel,
 * with an optional disclaimer dialog in front of the request. A tap on next reaches onNextCall,
 * which shows the loading dialog, copies the input into the view model's request params and calls
 * onNext. Results come back through LiveData observers registered in onViewCreated. Each observer
 * first dismisses the loading dialog, then either navigates to OTP input or name input, or shows
 * an error dialog. The binding is usable only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.user_login.fragment

import com.obvero.rpm.ui.authenticate.view.AuthenticateBaseFragment
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.api.request.ActivityType
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.databinding.FragmentKycLoginViaOtpBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import com.obvero.rpm.ui.user_login.DisclaimerDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class LoginViaOtpFragment : Hilt_LoginViaOtpFragment() {

    private var _binding: FragmentKycLoginViaOtpBinding? = null
    /**
     * Throws if read outside the view lifecycle, because onDestroyView sets the backing field to
     * null.
     */
    private val binding get() = _binding!!

    private var disclaimerDialog: DisclaimerDialogFragment? = null

    /**
     * Created with viewModels() and no owner argument, so the view model is scoped to this
     * fragment and survives view recreation on the back stack.
     */
    val viewModel: AuthenticateViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentKycLoginViaOtpBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel.numberValidateFieldRequire = 2

    // Runs on every view creation, so returning to this screen starts with a fresh password
    // validation state.
    updateUI()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.loginResult.removeObservers(this)
        viewModel.errorType.removeObservers(this)

    }

    /**
     * clear đi để reset lại binding
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // OR-ing the flag adds the underline and keeps the paint flags the view already has.
        binding.advancedTv.paintFlags =
            binding.advancedTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.settingTv.paintFlags =
            binding.settingTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The arguments are passed in the order the app_info placeholders expect: OS version
        // first, then app info.
        binding.tvAppInfo.text = StringHelper.format(
            this.resources.getString(R.string.app_info),
            DeviceDetails.osVersionName, CoreDeviceHelper.getAppInfo(requireContext())
        )

        binding.advancedTv.setOnClickListener {
            findNavController().safeNavigate(
                LoginViaOtpFragmentDirections.actionLoginOtpFragmentToLoginAdvancedFragment(),
            )
        }

        binding.settingTv.setOnClickListener {
            findNavController().safeNavigate(R.id.action_loginOtpFragment_to_publicSettingFragment)
        }

        binding.next.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())

            // When the disclaimer is supported, the request waits on the dialog. Agreeing calls
            // onNextCall. Declining only shows a warning and leaves the input untouched, so the
            // user can tap next again.
            if (viewModel.isSupportDisclaimerAgree) {
                disclaimerDialog = DisclaimerDialogFragment.newInstance(
                    onDisclaimerAgree = {
                        onNextCall()
                    },
                    onDisclaimerNotAgree = {
                        Toasty.warning(
                            requireContext(),
                            getString(R.string.app_legal_disclaimer_request_msg)
                        ).show()
                    }
                )

                // Non-cancelable, so the dialog closes only through its agree or not-agree
                // actions.
                disclaimerDialog?.isCancelable = false
                disclaimerDialog?.show(requireActivity().supportFragmentManager, "DisclaimerDialogFragment")
            } else {

            onNextCall()
            }
        }

        KeyBoardHelper.focusAndShowKB(requireContext(), binding.edtPhone)

        // The loading dialog shown in onNextCall is closed here before navigating. Its params come
        // from createRequestAuthScreensParams, and null is passed as the second argument.
        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            findNavController().safeNavigate(
                LoginViaOtpFragmentDirections.actionLoginOtpFragmentToOtpInputFragment(
                    viewModel.createRequestAuthScreensParams(), null
                )
            )
        }

        // The server error is parsed into a message, and the generic retry string is used when no
        // specific message is found.
        viewModel.networkError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            val error = ErrorHandler.parseServerError(it)
            val errorMsg = ErrorHandler.getMessage(
                requireActivity(),
                error,
                R.string.unexpected_error_with_retry
            )

            SimpleAlertDialog.error(requireContext(), errorMsg).show()
        }

        // Each emission is a pair: first is the activation error code, second is the message shown
        // for codes other than the two handled here. AuthN002 does not show an error; it routes to
        // name input with the same request params.
        viewModel.errorType.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            when (it.first) {
                ActivationErrorType.AuthN000 -> {
                    SimpleAlertDialog.error(
                        requireContext(),
                        requireContext().getString(R.string.account_infomation_not_exists)
                    ).show()
                }
                ActivationErrorType.AuthN002 -> {
                    findNavController().safeNavigate(
                        LoginViaOtpFragmentDirections.actionLoginOtpFragmentToNameInputFragment(
                            viewModel.createRequestAuthScreensParams()
                        )
                    )
                }
                else -> {
                    SimpleAlertDialog.error(requireContext(), it.second).show()
                }
            }
        }
    }

    internal fun onNextCall() {
        // Cancelling the loading dialog calls clearTask on the view model.
        coreLoadingDialog.showWithCancelListener {
            viewModel.clearTask()
        }

        // The phone number, date of birth and activity type are written into the view model's
        // params on every submit, before onNext runs.
        viewModel.requestAuthScreensParams.phoneNumber = viewModel.validator.phoneNumberValue
        viewModel.requestAuthScreensParams.dob = viewModel.getDOB()
        viewModel.requestAuthScreensParams.activity = ActivityType.AUTHENTICATE
        viewModel.onNext()
    }

    private fun updateUI() {
        // reset lại trạng thái validate password
        viewModel.validator.resetValidatePassword()
    }
}
