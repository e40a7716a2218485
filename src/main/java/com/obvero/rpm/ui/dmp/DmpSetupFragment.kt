/*
 * Lets the user fetch DMP settings and switch voice-over from one screen, passing both actions to
 * DmpSetupViewModel and binding the layout to that view model. Clicks call into the view model,
 * and three LiveData streams come back: errors, the loading state and fetch success. The view
 * model's state drives the loading dialog and the activity result. Observers are tied to the view
 * lifecycle and registered in onViewCreated, so the binding must exist first. onDestroyView closes
 * any dialog and drops the binding.
 */
package com.obvero.rpm.ui.dmp

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDmpSetupBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class DmpSetupFragment : Hilt_DmpSetupFragment()  {
    companion object {
        const val CODE = "DmpSetupFragment"
    }

    private var _binding: FragmentDmpSetupBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView, since _binding is
     * null there.
     */
    private val binding get() = _binding!!

    /**
     * Holds at most one open loading dialog; dismissLoading closes it and clears the reference.
     */
    private var spotsDialog: Dialog? = null
    private val vm: DmpSetupViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDmpSetupBinding.inflate(inflater, container, false)
        binding.vm = vm

        binding.lnlFetchDmpContainer.setOnClickListener {
            vm.fetchDmpSetting(requireContext())
        }

        binding.swEnableVoiceOver.setOnCheckedChangeListener { _, isChecked ->
            vm.onVoiceOverToggled(isChecked)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm.error.observe(viewLifecycleOwner) { e ->
            showError(e, R.string.unexpected_error_with_retry)
        }

        vm.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // Closes any existing dialog before opening a new one, so repeated true emissions
                // do not stack dialogs.
                dismissLoading()
                spotsDialog = CoreLoadingDialog.load(requireContext())
            } else {
                dismissLoading()
            }
        }

        vm.fetchDmpSuccess.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                // Only a true value sets RESULT_OK on the host activity; false leaves the result
                // as it was.
                requireActivity().setResult(Activity.RESULT_OK)
            }
        }
    }

    private fun dismissLoading() {
        spotsDialog?.dismiss()
        spotsDialog = null
    }

    override fun onDestroyView() {
        // Runs before the view goes away so the dialog does not outlive the screen that opened it.
        dismissLoading()
        super.onDestroyView()
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        vm.fetchDmpSuccess.removeObservers(viewLifecycleOwner)
        // Cleared last so later access through binding fails fast instead of touching a dead view.
        _binding = null
    }

}
