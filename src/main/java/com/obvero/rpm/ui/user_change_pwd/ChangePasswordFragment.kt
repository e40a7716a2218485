/*
 * Change-password screen. submit reads the three fields, runs the ViewModel's three validators and
 * sets each field's message; only when all pass does it hide the keyboard and call changePassword.
 * Observers then show or dismiss a loading dialog, show a success toast and go back up, or pass
 * the error to showError with the retry message resource.
 */
package com.obvero.rpm.ui.user_change_pwd

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentChangePasswordBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty

/**
 * Change the password with the current one: current, new and repeated new password.
 */
@AndroidEntryPoint(BaseFragment::class)
class ChangePasswordFragment : Hilt_ChangePasswordFragment() {

    private var _binding: FragmentChangePasswordBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val vm: ChangePasswordViewModel by viewModels()
    /**
     * Built in onCreateView and dismissed in onDestroyView, so each view has its own dialog.
     */
    private var loadingDialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        loadingDialog = CoreLoadingDialog(requireContext(), false, null)
        binding.btnSubmit.setOnClickListener { submit() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.change_password)
        vm.loading.observe(viewLifecycleOwner) {
            // true shows the dialog; false dismisses it through CoreLoadingDialog.dismiss.
            if (it) loadingDialog?.show() else CoreLoadingDialog.dismiss(loadingDialog)
        }
        vm.changeSuccess.observe(viewLifecycleOwner) {
            Toasty.success(requireContext(), R.string.update_password_success).show()
            // After the toast the screen returns to the previous destination.
            findNavController().navigateUp()
        }
        vm.error.observe(viewLifecycleOwner) {
            showError(it, R.string.unexpected_error_with_retry)
        }
    }

    private fun submit() {
        // A field with null text is read as an empty string, which each validator rejects with the
        // empty-field message.
        val current = binding.kfiCurrentPassword.text?.toString() ?: ""
        val newPassword = binding.kfiNewPassword.text?.toString() ?: ""
        val confirm = binding.kfiConfirmPassword.text?.toString() ?: ""

        // All three checks run before any return, so every field gets its message in one pass
        // instead of stopping at the first failure.
        val errors = listOf(
            binding.kfiCurrentPassword to vm.validateCurrentPassword(current),
            binding.kfiNewPassword to vm.validateNewPassword(newPassword),
            binding.kfiConfirmPassword to vm.validateConfirmPassword(newPassword, confirm),
        )
        // Every field is set, the ones that passed as well.
        errors.forEach { (input, msg) -> input.setError(msg ?: "") }
        // Any non-null message blocks the request.
        if (errors.any { it.second != null }) return

        KeyBoardHelper.hide(requireActivity())
        vm.changePassword(current, newPassword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses a dialog still showing when the view goes, so it does not outlive the view.
        CoreLoadingDialog.dismiss(loadingDialog)
        _binding = null
    }
}
