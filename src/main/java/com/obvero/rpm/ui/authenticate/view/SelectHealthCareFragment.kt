/*
 * Shows a list of healthcare providers parsed from a JSON string in the view model's auth
 * parameters, and starts an OTP request for the chosen provider. onCreate builds the adapter and
 * restores the parameters from the navigation arguments. onViewCreated then parses the list,
 * preselects the first provider and subscribes to the view model's LiveData. Next writes the
 * chosen company id into the shared parameters and calls onNext; on success the fragment moves to
 * OTP input, AuthN004 sends it to user name input, and other errors show a dialog. The adapter's
 * tap callback reads additionalProperties, which is only assigned in onViewCreated.
 */
package com.obvero.rpm.ui.authenticate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.core.data.api.response.AdditionalProperties
import com.obvero.core.data.api.response.CompanyItem
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentKycSelectHealthcareBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.authenticate.adapter.HealthCareAdapter
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class SelectHealthCareFragment : Hilt_SelectHealthCareFragment() {

    private var _binding: FragmentKycSelectHealthcareBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var healthCareAdapter: HealthCareAdapter
    private lateinit var additionalProperties: AdditionalProperties
    private var companyIdSelected: String? = null

    private val arg : SelectHealthCareFragmentArgs by navArgs()

    private val viewModel: AuthenticateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuild the list so only the tapped provider is marked as selected
        healthCareAdapter = HealthCareAdapter { position ->
            val list = ArrayList<CompanyItem>()
            // With three companies and a tap on position 2, the new flags are false, false, true
            // and companyIdSelected becomes the third company's id; a null companies list submits
            // an empty list.
            additionalProperties.companies?.forEachIndexed { index, companyItem ->
                val isSelected = index == position
                if (isSelected) {
                    companyIdSelected = companyItem.companyId
                }
                list.add(CompanyItem(companyItem.companyId, companyItem.companyCode, companyItem.displayName, companyItem.companyLogo, isSelected))
            }
            healthCareAdapter.submitList(list.toMutableList())
            binding.next.isEnabled = true
        }
        // Runs in onCreate so the parameters are restored before onViewCreated reads
        // requestAuthScreensParams.
        viewModel.restoreAuthScreensParams(arg.authParams)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentKycSelectHealthcareBinding.inflate(LayoutInflater.from(context), container, false)
        binding.tvWarningInfo.text = getString(R.string.multiple_health_care_provider_guide)
        binding.tvWarningInfo.visibility = View.VISIBLE
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is created in onCreate and outlives the view, so it is detached here to stop
        // it keeping a reference to the destroyed RecyclerView.
        binding.healthCareRyc.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        additionalProperties = Gson().fromJson(viewModel.requestAuthScreensParams.healthCareProviderList, AdditionalProperties::class.java)
        // The first parsed item is marked selected and its id stored, so Next can send a provider
        // even if the user never taps one.
        additionalProperties.companies?.first()?.selected = true
        companyIdSelected = additionalProperties.companies?.first()?.companyId
        healthCareAdapter.submitList(additionalProperties.companies?.toMutableList())
        binding.healthCareRyc.adapter = healthCareAdapter
        correctTitle(viewModel.requestAuthScreensParams.activity)

        // Each success closes the loading dialog and passes parameters rebuilt from the view
        // model, which include the companyId set in the Next handler.
        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            findNavController().safeNavigate(SelectHealthCareFragmentDirections.actionHealthCareInputToOtpInputFragment(viewModel.createRequestAuthScreensParams(), null))
        }

        viewModel.networkError.observe(viewLifecycleOwner) { error ->
            coreLoadingDialog.dismiss()
            SimpleAlertDialog.error(
                context = requireContext(),
                message = ErrorHandler.getMessage(
                    requireActivity(),
                    ErrorHandler.parseServerError(error),
                    R.string.unexpected_error_with_retry
                )
            ).show()
        }

        viewModel.errorType.observe(viewLifecycleOwner) { error ->
            coreLoadingDialog.dismiss()

            // The pair holds the error type first and a message second; only the message is used
            // for types not listed here.
            when (error.first) {
                ActivationErrorType.AuthN000 -> {
                    SimpleAlertDialog.error(
                        context = requireContext(),
                        message = requireContext().getString(R.string.account_infomation_not_exists)
                    ).show()
                }

                // This error opens user name input rather than showing a dialog.
                ActivationErrorType.AuthN004 -> {
                    findNavController().safeNavigate(
                        SelectHealthCareFragmentDirections.actionHealthCareInputToUserNameInputFragment(
                            viewModel.createRequestAuthScreensParams()
                        )
                    )
                }

                else -> {
                    SimpleAlertDialog.error(
                        context = requireContext(),
                        message = error.second
                    ).show()
                }
            }
        }

        binding.next.setOnClickListener {
            // Cancelling the loading dialog calls clearTask on the view model.
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }
            // The selection is written into the shared parameters before onNext is called.
            viewModel.requestAuthScreensParams.companyId = companyIdSelected
            viewModel.onNext()
        }
    }

}
