/*
 * Collects a username during authentication, offers company-domain autocomplete suggestions,
 * enables Next only for a valid name, and then asks the view model to request an OTP. Navigation
 * arguments are restored in onCreate, before the view code reads the clinic name and the requested
 * activity. A success emission moves to the OTP screen with freshly built parameters. A network
 * error or activation error closes the loading dialog and shows an error dialog instead.
 */
package com.obvero.rpm.ui.authenticate.view

import android.os.Bundle
import android.text.Editable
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
import com.obvero.rpm.databinding.FragmentKycInputUsernameBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.adapter.CompanyDomainAdapter
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import com.obvero.rpm.ui.user_login.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class UserNameInputFragment : Hilt_UserNameInputFragment() {
    private var _binding: FragmentKycInputUsernameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; at any other time checkNotNull throws
     * IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)

    val viewModel: AuthenticateViewModel by viewModels()

    private val loginViewModel: LoginViewModel by viewModels()

    private var adapterAutocomplete: CompanyDomainAdapter? = null

    private val args: UserNameInputFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView and onViewCreated, which read getClinicName and
        // requestAuthScreensParams.activity from the view model.
        viewModel.restoreAuthScreensParams(args.authParams)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentKycInputUsernameBinding.inflate(inflater, container, false)
        binding.tvWarningInfo.text = StringHelper.format(
            getString(R.string.multiple_account_same_HCP),
            viewModel.getClinicName()
        )
        binding.tvWarningInfo.visibility = View.VISIBLE
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        correctTitle(viewModel.requestAuthScreensParams.activity)

        // Starts with an empty list; the companyDomainLiveData observer fills it later.
        adapterAutocomplete = CompanyDomainAdapter(
            requireContext(),
            R.layout.item_suggestion,
            ArrayList()
        )

        binding.kfiUserName.apply {
            setAdapter(adapterAutocomplete)
            // Suggestions appear only after three characters are typed.
            threshold = 3
        }

        val afterTextChangedListener = object : AfterTextChangedWatcher {
            override fun afterTextChanged(it: Editable) {
                // Every edit re-runs login validation with the current text, passing null for the
                // second value.
                loginViewModel.loginDataChanged(
                    requireContext(),
                    binding.kfiUserName.text.toString(),
                    null
                )
                // Next stays disabled until isUserNameValid accepts the text, so onNext is reached
                // only with a valid name.
                binding.next.isEnabled =
                    loginViewModel.isUserNameValid(binding.kfiUserName.text.toString())
            }
        }

        binding.kfiUserName.addTextChangedListener(afterTextChangedListener)

        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // Builds the parameters at navigation time, so they carry the username stored when
            // Next was tapped.
            val action = UserNameInputFragmentDirections.actionUserNameInputFragmentToOtpInputFragment(viewModel.createRequestAuthScreensParams(), null)
            findNavController().safeNavigate(action)
        }

        viewModel.networkError.observe(viewLifecycleOwner) { serverError ->
            coreLoadingDialog.dismiss()
            // Unparsed server errors fall back to the generic retry message resource.
            val parseError = ErrorHandler.parseServerError(serverError)
            val message = ErrorHandler.getMessage(requireActivity(), parseError,
                R.string.unexpected_error_with_retry
            )

            SimpleAlertDialog.error(
                requireContext(),
                message
            ).show()
        }

        viewModel.errorType.observe(viewLifecycleOwner) { (errorType, message) ->
            coreLoadingDialog.dismiss()
            when (errorType) {
                // AuthN000 shows a fixed account-not-found text and ignores the message in the
                // pair.
                ActivationErrorType.AuthN000 -> {
                    SimpleAlertDialog.error(
                        requireContext(),
                        requireContext().getString(R.string.account_infomation_not_exists)
                    ).show()
                }

                else -> {
                    SimpleAlertDialog.error(
                        requireContext(),
                        message
                    ).show()
                }
            }
        }

        loginViewModel.companyDomainLiveData.observe(viewLifecycleOwner
        ) { list ->
            if (!list.isNullOrEmpty()){
                adapterAutocomplete?.setData(list)
            }

        }

        binding.next.setOnClickListener {
            // Cancelling the loading dialog calls clearTask on the view model.
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }
            // The username is stored before onNext so that the request and later
            // createRequestAuthScreensParams both carry it.
            viewModel.requestAuthScreensParams.username = binding.kfiUserName.text.toString()
            viewModel.onNext()
        }
    }

}
