/*
 * Collects a user name and an optional email or phone number, asks the view model to start
 * password recovery, and on success navigates to the code-entry screen. onCreateView binds the
 * layout, prefills the user name from the host activity's intent, and wires the error LiveData and
 * the click listeners. The mode field decides which label, icon and input type the second field
 * shows, and each switch flips it. Request subscriptions live in compositeDisposable, which is
 * cleared in onDestroy, while the binding is released earlier in onDestroyView.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import com.obvero.rpm.ui.base.BaseFragment
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentForgotPwdBinding
import com.obvero.rpm.interfaces.AfterTextChangedWatcher

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

@AndroidEntryPoint(BaseFragment::class)
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment() {
    /**
     * Tracks which kind of contact the second input currently accepts; the fragment starts in
     * USER_NAME, which shows the email variant.
     */
    enum class ForgotPasswordMode {
        USER_NAME,
        PHONE
    }

    private var _binding: FragmentForgotPwdBinding? = null
    /**
     * Non-null accessor that is only valid between onCreateView and onDestroyView; reading it
     * after _binding is set to null throws.
     */
    private val binding get() = _binding!!

    private val vm: ForgotPasswordViewModel by viewModels()

    private var mode: ForgotPasswordMode = ForgotPasswordMode.USER_NAME

    var compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_forgot_pwd, container, false)
        _binding = FragmentForgotPwdBinding.bind(root)

        // Handle the title
        configLayout()

        // The caller can prefill the field through the "user_name" extra on the activity's
        // launching intent; a null or empty value leaves the field blank.
        val userName = requireActivity().intent.getStringExtra("user_name")
        if (!userName.isNullOrEmpty())
            binding.kfiUserName.setText(userName)

        // Error validation
        // Observable Livedata values
        vm.userNameError.observe(viewLifecycleOwner) { error ->
            binding.kfiUserName.setError(error!!)
        }

        // Remove previous error from edittext on text change
        binding.kfiUserName.addTextChangedListener(object : AfterTextChangedWatcher {
            override fun afterTextChanged(it: Editable) {
                // Clearing the error on every edit means a message set through vm.setUserNameError
                // disappears as soon as the user types.
                binding.kfiUserName.setError("")
            }
        })

        binding.tvSwitchMethod.setOnClickListener {
            onTvSwitchMethodClicked()
        }

        binding.btnForgotPassword.setOnClickListener {
            btnForgotPasswordClick()
        }

        // Return the root view
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.userNameError.removeObservers(this)
        _binding = null
    }

    /**
     * Set up the action bar and focus the user name input
     */
    private fun configLayout() {
        val supportActionBar = (requireActivity() as AppCompatActivity).supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.forgot_password)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
            val backArrow = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_arrow_back_24)
            // The arrow is tinted white with SRC_ATOP, so its shape is kept but every visible
            // pixel takes the new colour.
            backArrow!!.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                ), PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar.setHomeAsUpIndicator(backArrow)
        }

        binding.kfiUserName.focusInput()
    }

    // switch method to using phone or email
    private fun onTvSwitchMethodClicked() {

        // Each branch clears the field, so text typed for one kind of contact is not left under
        // the other kind's label and input type.
        if (mode == ForgotPasswordMode.PHONE) {
            binding.tvSwitchMethod.setText(R.string.forgot_password_using_phone_number)

            binding.kfiEmailOrPhone.setLabel(R.string.email)
            binding.kfiEmailOrPhone.setIconResource(R.drawable.ic_email_24)
            mode = ForgotPasswordMode.USER_NAME
            binding.kfiEmailOrPhone.setText("")
            binding.kfiEmailOrPhone.setInputType(
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            )
        } else {

            binding.tvSwitchMethod.setText(R.string.forgot_password_using_email)

            binding.kfiEmailOrPhone.setLabel(R.string.phone_number)
            binding.kfiEmailOrPhone.setText("")
            binding.kfiEmailOrPhone.setIconResource(R.drawable.ic_phone_android_24)
            binding.kfiEmailOrPhone.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_CLASS_PHONE)
            mode = ForgotPasswordMode.PHONE
        }
    }

    private fun btnForgotPasswordClick() {
        val userName = binding.kfiUserName.text.toString()
        val phoneOrEmail = binding.kfiEmailOrPhone.text.toString()

        // Only the user name is required. An empty email or phone is sent as null rather than "",
        // so the request still goes out without it.
        if (userName.isEmpty()) {
            vm.setUserNameError(R.string.username_is_required)
        } else {
            compositeDisposable.add(
                vm.forgotPassword(
                    userName,
                    phoneOrEmail.ifEmpty { null }
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        redirectToEnterOPT()
                    }, {
                        val error = ErrorHandler.parseServerError(it)
                        showError(error, R.string.request_failed)
                    })
            )
        }
    }

    /**
     * Pending requests are cancelled when the fragment itself is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    private fun redirectToEnterOPT() {
        // An empty code is passed, so EnterOPTFragment's six-character check fails and it waits
        // for an SMS or for manual entry instead of verifying at once.
        val bundle = ForgotPasswordFragmentDirections
            .actionNavigationForgotPasswordToEnterOPTFragment("")
        findNavController().safeNavigate(bundle)
    }
}
