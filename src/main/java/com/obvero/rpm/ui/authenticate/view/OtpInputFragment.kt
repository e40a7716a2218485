/*
 * Collects a one-time code for an authentication flow from three sources: typing into the pin
 * view, an SMS read through the Play services SMS Retriever, or a code passed in the navigation
 * arguments. Each source goes through loginOtpAction to OtpInputViewModel.verifyOtp. onCreate
 * restores the auth params and starts the retriever, and onResume/onPause register and unregister
 * the SMS receiver, which posts parsed codes into otpAutoLoginReceiver. A one-second Rx interval
 * held in a CompositeDisposable counts down resendTime and swaps the countdown text for the resend
 * button. View-model LiveData results dismiss the shared loading dialog and then show a dialog,
 * finish login on the host activity, or navigate.
 */
package com.obvero.rpm.ui.authenticate.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentEnterOptBinding
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel
import com.obvero.rpm.ui.base.BaseAuthActivity
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Hilt generates Hilt_OtpInputFragment as the direct superclass and makes it extend
 * AuthenticateBaseFragment, which is why the class extends the generated name.
 */
@AndroidEntryPoint(AuthenticateBaseFragment::class)
class OtpInputFragment : Hilt_OtpInputFragment() {

    /** Private Type */
    private var _binding: FragmentEnterOptBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws,
     * which is why countdown ticks are cleared before the binding is nulled.
     */
    private val binding get() = _binding!!

    /** Lazy, nullable Type */
    private val viewModel by viewModels<OtpInputViewModel>()
    private val arg: OtpInputFragmentArgs by navArgs()
    /**
     * Kept so that the exit dialog's OK button and onDestroy can remove the interceptor; without
     * removal, every back press would keep reopening the warning.
     */
    var callback: OnBackPressedCallback? = null

    /** LiveData Type */
    val otpAutoLoginReceiver = SingleLiveEvent<String>()

    /** BroadcastReceiver Type */
    private var smsBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.extras?.apply {
                // A missing or non-Status extra gives null, which matches no branch, so timeouts
                // and unknown broadcasts are ignored.
                val statusCode = (get(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS) as? Status)
                when (statusCode?.statusCode) {
                    // Get SMS message contents
                    CommonStatusCodes.SUCCESS -> {
                        val smsMessages = get(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE) as String

                        // Only a non-null parse result is posted; an SMS without a recognisable
                        // code leaves the screen untouched.
                        viewModel.smsParser(smsMessages)?.let {
                            otpAutoLoginReceiver.postValue(it)
                        }
                    }
                }
            }
        }
    }

    /** RxJava Type */
    val dispose = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Must run before onViewCreated, which reads requestAuthScreensParams to pick the title.
        viewModel.restoreAuthScreensParams(arg.authParams)

        sharedPrefs.put("cache_login_params", arg.authParams)

        viewModel.setupTime()
        // Started here so the retriever is listening before onResume registers the receiver.
        startSMSRetriever()

        // Bound to this fragment's lifecycle, so system back presses open the confirmation dialog
        // instead of leaving.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleBackPress()
        }
    }

    /**
     * Cancel keeps the user here; OK removes the callback before navigating up so later back
     * presses are no longer intercepted.
     */
    private fun handleBackPress() {
        SimpleAlertDialog.warning(requireContext(), R.string.exit_enter_otp_warning)
            .setNegativeButton(requireContext().getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton(requireContext().resources.getString(R.string.ok)) { dialog, _ ->
                callback?.remove()
                dialog.dismiss()
                findNavController().navigateUp()
            }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        _binding = FragmentEnterOptBinding.inflate(layoutInflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        /***********************************************************
         *                       Binding Data
         ***********************************************************/

        /**
         * Sync the view model with the current content of the pin view
         */
        viewModel.userInputChanged(binding.pvOPT.text.toString())

        /**
         * User confirms the entered otp, which is sent to the backend
         */
        binding.btnSubmitCode.setOnClickListener {
            // Cancelling the loading dialog clears the view model's pending task.
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }
            loginOtpAction(binding.pvOPT.text.toString())
        }

        // Runs on every view creation, so returning to this view restarts the countdown from the
        // full resendTime.
        startCountDownTime()

        /**
         * User request to get the new otp code
         */
        binding.btnResendOtp.setOnClickListener {
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }
            // Requests a new code; the result arrives through requestOtpSuccessResponse or one of
            // the error streams.
            viewModel.onNext()

            /**
             * set to empty before user input otp
             */
            binding.pvOPT.setText("")
        }

        viewModel.isMaxSubmitError.observe(viewLifecycleOwner) {
            if (it) {
                coreLoadingDialog.dismiss()
                val errorContent =
                    String.format(getString(R.string.otp_invalid_3_times), viewModel.remain)
                SimpleAlertDialog.error(requireActivity(), errorContent).show()
            }
        }

        /***********************************************************
         *                          OBSERVE
         ***********************************************************/

        otpAutoLoginReceiver.observe(viewLifecycleOwner) {
            // Setting the text also fires the watcher added in onViewCreated, keeping the view
            // model's input in sync.
            binding.pvOPT.setText(it)
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }
            loginOtpAction(it)
        }

        /**
         * Otp passed in through the navigation arguments
         */
        arg.otp?.let {
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }
            binding.pvOPT.setText(it)
            loginOtpAction(it)
        }

        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) { otpResponse ->
            coreLoadingDialog.dismiss()
            SimpleAlertDialog.success(requireContext(), otpResponse.message).show()
            binding.btnResendOtp.visibility = View.GONE
            viewModel.expireTime = otpResponse.expireTime
            // Falls back to 30 seconds when the server gives no resend time; startCountDownTime
            // then drops the old interval and starts a fresh one.
            viewModel.resendTime = otpResponse.resendTime ?: 30
            startCountDownTime()
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            val error = ErrorHandler.parseServerError(it)
            // If the parsed error yields no message, the retry string is used instead.
            val errorMessage = ErrorHandler.getMessage(requireActivity(), error, R.string.unexpected_error_with_retry)
            SimpleAlertDialog.error(requireContext(), errorMessage).show()
        }

        viewModel.loginResult.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            (requireActivity() as BaseAuthActivity).loginSuccess(it.toString())
        }

        viewModel.apiError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // A null error only dismisses the loading dialog.
            it?.let { error ->
                SimpleAlertDialog.error(requireActivity(), error.message).show()
            }
        }

        viewModel.errorType.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // The pair's second value is the text shown to the user.
            SimpleAlertDialog.error(requireContext(), it.second).show()
        }

        viewModel.changePasswordCompleted.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            if (it) {
                Toasty.success(
                    requireContext(),
                    R.string.update_password_success,
                    Toast.LENGTH_LONG
                ).show()
                // Pops back to the profile destination while keeping it on the stack.
                findNavController().popBackStack(R.id.navigation_profile, false)
            }
        }

        return binding.root
    }

    /***********************************************************
     *                      Override Functions
     ***********************************************************/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        correctTitle(viewModel.requestAuthScreensParams.activity)
        /**
         * Pass every change of the pin view to the view model
         */
        binding.pvOPT.addTextChangedListener(object : AfterTextChangedWatcher {
            override fun afterTextChanged(s: Editable) {
                // Reads the pin view directly rather than s; both hold the same text after a
                // change.
                viewModel.userInputChanged(binding.pvOPT.text.toString())
            }
        })
        /**
         * set Focus to pin view and show keyboard
         */
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so it is cancelled if the view is destroyed during
            // the delay and never touches a null binding.
            delay(500)
            KeyBoardHelper.focusAndShowKB(requireContext(), binding.pvOPT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown before the binding is released, since each tick writes to views.
        dispose.clear()
        _binding = null
    }

    /***********************************************************
     *               Public/Private Functions
     ***********************************************************/

    /**
     * Counts down every second until a new otp can be requested
     */
    private fun startCountDownTime() {
        // Clearing first keeps a single countdown running; note that this disposes everything held
        // in dispose.
        dispose.clear()
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .filter {
                // interval emits 0, 1, 2… with the first value after one second; with resendTime
                // 30, tick 0 shows 30 and tick 30 (31 s) shows the button. Later ticks are
                // dropped, but the interval keeps running until cleared.
                it <= viewModel.resendTime
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onTimeTicTok(it)
            }
        dispose.add(disposable)
    }

    private fun onTimeTicTok(time: Long) {
        // remain is also shared with the max-error message.
        viewModel.remain = viewModel.resendTime - time.toInt()
        if (viewModel.remain > 0) {
            binding.tvResendTime.visibility = View.VISIBLE
            binding.btnResendOtp.visibility = View.GONE
            binding.tvResendTime.text = StringHelper.format(getString(R.string.request_new_otp_in), viewModel.remain.toString())
        } else {
            binding.tvResendTime.visibility = View.GONE
            binding.btnResendOtp.visibility = View.VISIBLE
        }
    }

    /**
     * Send the code to call the backend
     */
    private fun loginOtpAction(otp: String) {
        viewModel.verifyOtp(otp)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the back interceptor even when the user never confirmed leaving.
        callback?.remove()
        dispose.clear()
    }

    override fun onResume() {
        super.onResume()
        /*
         * Listen for the broadcast with action SmsRetriever#SMS_RETRIEVED_ACTION
         */
        registerSMSListener()
    }

    /**
     * Paired with registration in onResume, so SMS codes are only handled while the screen is in
     * the foreground.
     */
    override fun onPause() {
        super.onPause()
        /* Unregister the SmsBroadcastReceiver */
        requireContext().unregisterReceiver(smsBroadcastReceiver)
    }

    private fun registerSMSListener() {
        // The broadcast comes from Play services, so the receiver must be exported;
        // SEND_PERMISSION limits delivery to senders holding that permission.
        ContextCompat.registerReceiver(
            requireContext(),
            smsBroadcastReceiver,
            IntentFilter(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION),
            com.google.android.gms.auth.api.phone.SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun startSMSRetriever() {
        // Without the API, the user can still type the code by hand.
        if (!PlaySdkHelper.isSmsRetrieverApiAvailable(requireContext())) {
            Timber.d("startSMSRetriever not available")
            return
        }
        val client = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(requireContext())
        val task: Task<Void> = client.startSmsRetriever()
        // The task completes asynchronously; success and failure are only logged, and manual entry
        // still works either way.
        task.addOnSuccessListener { Timber.d("startSMSRetriever OnSuccess") }
        task.addOnFailureListener {
            Timber.d("startSMSRetriever OnFailure - Maybe Emulator not working")
            it.printStackTrace()
        }
    }
}
