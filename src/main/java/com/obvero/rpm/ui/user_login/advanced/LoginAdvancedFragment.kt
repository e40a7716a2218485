package com.obvero.rpm.ui.user_login.advanced

import com.obvero.rpm.ui.authenticate.view.AuthenticateBaseFragment
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.api.request.ActivityType
import com.obvero.core.data.api.response.CompanyDomain
import com.obvero.core.data.model.CacheUser
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentKycLoginAdvancedBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.CompanyDomainAdapter
import com.obvero.rpm.ui.base.BaseAuthActivity
import com.obvero.rpm.ui.user_login.DisclaimerDialogFragment
import com.obvero.rpm.ui.user_login.LoginResult
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class LoginAdvancedFragment : Hilt_LoginAdvancedFragment() {

    val viewModel: LoginAdvancedViewModel by viewModels()

    private var _binding: FragmentKycLoginAdvancedBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that range throws.
     */
    private val binding get() = _binding!!
    private var disclaimerDialog: DisclaimerDialogFragment? = null
    private var adapterAutocomplete: CompanyDomainAdapter? = null

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and [.onViewCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutInflater = LayoutInflater.from(requireContext())
        _binding = FragmentKycLoginAdvancedBinding.inflate(layoutInflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        updateUI()

        loadLastUserName()
        return binding.root
    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after [.onStop] and before [.onDestroy].  It is called
     * *regardless* of whether [.onCreateView] returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; the fragment can outlive its view.
        _binding = null
    }

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configUI()

        viewModel.loginError.observe(viewLifecycleOwner, this::onError)
        viewModel.loginResult.observe(viewLifecycleOwner, this::onLoginResult)
        viewModel.userAndPassCache.observe(viewLifecycleOwner, this::onUserAndPassCache)
        viewModel.companyDomainLiveData.observe(viewLifecycleOwner, this::onCompanyData)
    }

    private fun onCompanyData(data: List<CompanyDomain>) {
        // An empty list leaves the suggestions already in the adapter.
        if (data.isNotEmpty()) {
            adapterAutocomplete?.setData(data)
        }
    }

    private fun onUserAndPassCache(cachedUser: CacheUser) {
        cachedUser.username?.let {
            // Fills a field only while it is empty, so text from the arguments or typed by the
            // user is never overwritten by the cache.
            if (!it.isNullOrEmpty() && binding.kfiUserName.text.isNullOrEmpty()) {
                binding.kfiUserName.setText(it)
            }
        }

        cachedUser.password?.let {
            if (!it.isNullOrEmpty() && binding.kfiPassword.text.isNullOrEmpty()) {
                binding.kfiPassword.setText(it)
            }
        }
    }

    private fun configUI() {
        binding.setPasswordTv.paintFlags = binding.setPasswordTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvPasswordGenerator.paintFlags = binding.tvPasswordGenerator.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.setPasswordTv.setOnClickListener { navigateToSetPassword() }
        binding.tvPasswordGenerator.setOnClickListener { onPasswordGeneratorClick() }

        binding.kfiUserName.addTextChangedListener(afterTextChangedListener)
        binding.kfiPassword.addTextChangedListener(afterTextChangedListener)

        binding.kfiPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE
            ) {
                handleLogin()
            }
            // Returning false leaves the action unconsumed, so the default IME handling still runs
            // after the login starts.
            false
        }
        binding.next.setOnClickListener { handleLogin() }

        KeyBoardHelper.focusAndShowKB(requireContext(), binding.kfiUserName)

        adapterAutocomplete = CompanyDomainAdapter(requireContext(), R.layout.item_suggestion, mutableListOf())
        binding.kfiUserName.setAdapter(adapterAutocomplete)
        // Suggestions appear only after at least 3 characters are typed.
        binding.kfiUserName.threshold = 3
    }

    private fun navigateToSetPassword() {
        // Set on the shared request params before navigating, so the next screen runs in
        // set-password mode.
        viewModel.requestAuthScreensParams.activity = ActivityType.SET_PASSWORD
        val directions = LoginAdvancedFragmentDirections.actionLoginAdvancedFragmentToResetPasswordFragment()
        directions.setIsChangePassword(false)
        findNavController().safeNavigate(directions)
    }

    private fun onError(throwable: Throwable) {
        // The loading dialog shown by onNextCall is dismissed before the error dialog appears.
        coreLoadingDialog.dismiss()
        val parseServerError = ErrorHandler.parseServerError(throwable)
        val identityErrorMessage =
            ErrorHandler.getMessage(requireActivity(), parseServerError, R.string.unexpected_error_with_retry)
        SimpleAlertDialog.error(requireContext(), identityErrorMessage).show()
    }

    private fun updateUI() {
        // Password validation is reset every time a new view is created.
        viewModel.validator.resetValidatePassword()
    }

    private fun onLoginResult(loginResult: LoginResult) {
        coreLoadingDialog.dismiss()
        // An error takes precedence over a message, but success is checked separately, so a result
        // carrying both an error and a success still completes the login.
        if (loginResult.error != null) {
            showLoginFailed(loginResult.error)
        } else if (loginResult.message != null) {
            SimpleAlertDialog.error(requireContext(), loginResult.message).show()
        }
        loginResult.success?.let {
            (requireActivity() as BaseAuthActivity).loginSuccess(loginResult.toString())
        }
    }

    private val afterTextChangedListener = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            // Both fields are read on every change, so validation always sees the current user
            // name and password together.
            viewModel.loginDataChanged(
                requireContext(),
                binding.kfiUserName.text.toString(),
                binding.kfiPassword.text.toString()
            )
        }
    }

    private fun handleLogin() {
        KeyBoardHelper.hide(requireActivity())
        if (viewModel.isSupportDisclaimerAgree) {
            disclaimerDialog = DisclaimerDialogFragment.newInstance({
                onNextCall()
            }, {
                Toasty.warning(requireContext(), getString(R.string.app_legal_disclaimer_request_msg))
                    .show()
            })
            // Not cancelable, so the user must accept, which logs in, or decline, which only shows
            // a warning and sends no request.
            disclaimerDialog?.isCancelable = false
            disclaimerDialog?.show(requireActivity().supportFragmentManager, "DisclaimerDialogFragment")
        } else {
            onNextCall()
        }
    }

    private fun onNextCall() {
        // Cancelling the loading dialog calls clearTask on the view model.
        coreLoadingDialog.showWithCancelListener { viewModel.clearTask() }
        viewModel.login(binding.kfiUserName.text.toString(), binding.kfiPassword.text.toString())
    }

    // Credentials passed as arguments are filled in; a password triggers an automatic login
    private fun loadLastUserName() {
        // Runs from onCreateView, before configUI adds the text watchers, so filling the fields
        // here does not call loginDataChanged.
        val userName = arguments?.getString("user_name")
        val password = arguments?.getString("usr_pwd")
        if (userName.isNullOrEmpty().not()) {
            binding.kfiUserName.setText(userName)
            binding.kfiPassword.setText(password)
            if (!password.isNullOrEmpty()) {
                // A login started here comes before the observers are registered in onViewCreated;
                // the LiveData observers get the latest value once they are attached.
                handleLogin()
            }
        } else {
            // The cached identity is loaded only when no user name came in the arguments.
            viewModel.loadCachedIdentity()
        }
    }

    private fun showLoginFailed(@StringRes errorString: Int?) {
        // Only called when loginResult.error is non-null, so the non-null assertion holds on that
        // path.
        SimpleAlertDialog.error(requireContext(), resources.getString(errorString!!)).show()
    }

    private fun onPasswordGeneratorClick() {
        startActivity(
            Intent().apply {
                setClass(requireContext(), FragmentFactoryActivity::class.java)
                putExtra("fragment_name", "AssetWebViewFragment")
                putExtra("asset_url", "https://d2.app.example/password-generator")
                putExtra("activity_title", getString(R.string.password_generator))
            }
        )
    }
}
