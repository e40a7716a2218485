package com.obvero.rpm.ui.user_forgot_pwd

import com.obvero.rpm.ui.base.BaseRemoteFragment
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment

import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentEnterOptBinding
import com.obvero.rpm.services.SmsBroadcastReceiver
import com.google.android.gms.auth.api.phone.SmsRetriever

import dagger.hilt.android.AndroidEntryPoint

import es.dmoral.toasty.Toasty

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.regex.Pattern

/**
 * Screen for entering the six-digit reset code. The code can come from the navigation argument,
 * from typing, or from an SMS the user agrees to share. A verified code is passed on to the
 * update-password screen.
 */
@AndroidEntryPoint(BaseRemoteFragment::class)
class EnterOPTFragment : Hilt_EnterOPTFragment() {

    // region Local instances variables
    private var binding: FragmentEnterOptBinding? = null
    /**
     * Built once per fragment instance. It is registered in every onCreateView and unregistered in
     * every onDestroyView, so those calls must stay paired.
     */
    private val smsBroadcastReceiver: SmsBroadcastReceiver by lazy {
        SmsBroadcastReceiver()
    }

    var compositeDisposable = CompositeDisposable()
    // endregion

    // region Fragment functions
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_enter_opt, container, false)
        binding = FragmentEnterOptBinding.bind(v)

        // Only an argument of exactly six characters is shown and verified right away. An empty
        // argument, as sent from ForgotPasswordFragment, leaves the field blank and waits for an
        // SMS or for typing.
        arguments?.let {
            val opt = EnterOPTFragmentArgs.fromBundle(it).opt
            if (opt.length == 6) {
                binding!!.pvOPT.setText(opt)
                verify(opt)
            }
        }

        binding!!.btnSubmitCode.setOnClickListener { btnSubmitCodeClick() }

        // A null sender means an SMS from any number can trigger the consent prompt.
        startSmsUserConsent()

        // Register SMS consent receiver
        registerBroadcastReceiver()

        return v
    }

    /**
     * START SMS broadcastReceiver
     *
     */
    private fun registerBroadcastReceiver() {

        // The receiver hands over the consent intent, and launching it shows the system prompt.
        // The result comes back in smsIntentLauncher.
        smsBroadcastReceiver.setSmsBroadcastReceiverListener(
            logic = { intent ->
                smsIntentLauncher.launch(intent)

            }
        )

        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Exported so Play services can deliver the broadcast; guarded by the SEND permission
        ContextCompat.registerReceiver(
            requireContext(), smsBroadcastReceiver, intentFilter,
            SmsRetriever.SEND_PERMISSION, null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * RUN this method from onCreateView()
     */
    private fun startSmsUserConsent() {
        val client = SmsRetriever.getClient(requireContext())
        client.startSmsUserConsent(
            /* senderPhoneNumber= */
            null
        ).addOnFailureListener {
            // Only a toast is shown on failure; the code can still be typed by hand.
            Toasty.error(requireContext(), R.string.unexpected_error).show()
        }
    }

    /**
     * RUN this only if you have failure OPT
     */
    private fun reSubscribeSmsConsent() {
        val client = SmsRetriever.getClient(requireContext())
        // Starts consent listening again so a later SMS can prompt again after one that held no
        // code.
        client.startSmsUserConsent(null)
    }

    /**
     *  ActivityResult smsReceiver
     * Get the full message String from while receiving
     * Pre-fill the IPinView with the code
     */
    private val smsIntentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data: Intent? = result.data
            // Check whether the request has succeeded.
            // If its successful, then we will get the SMS message using SmsRetriever.EXTRA_SMS_MESSAGE
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                // The message may be null. parseOTP then returns an empty string, which leads to
                // resubscribing.
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

                // Try to prefill the IPinView with the code by extracting it from the SMS message
                val code = parseOTP(message)
                // This only fills in the field; the user still has to press submit to verify.
                if (code.length == 6) {
                    binding!!.pvOPT.setText(code)
                } else {
                    reSubscribeSmsConsent()
                }
            }
        }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(smsBroadcastReceiver)
        compositeDisposable.clear()
        super.onDestroyView()
        binding = null
    }
    // endregion

    // region UI Events listener
    private fun btnSubmitCodeClick() {
        verify(binding!!.pvOPT.text!!.toString())
    }
    // endregion

    // region Business Logic
    private fun parseOTP(message: String?): String {
        message ?: return ""
        // The verification code is the first six-digit number in the message
        val p = Pattern.compile("(|^)\\d{6}")
        val m = p.matcher(message)
        var code = ""
        if (m.find()) {
            // Group 0 is the whole match, so a found code is always six digits.
            code = m.group(0).ifEmpty { "" }
        }
        return code
    }

    private fun verify(opt: String) {
        // A code of the wrong length is dropped without any message.
        if (!isValidOPT(opt)) return
        compositeDisposable.add(
            remoteAuthRepository.verifyToken(opt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Navigation is skipped without notice if the activity has no
                        // NavHostFragment with this id.
                        val action = EnterOPTFragmentDirections
                            .actionEnterOPTFragmentToUpdatePasswordFragment(opt)
                        (requireActivity()
                            .supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?)
                            ?.navController
                            ?.safeNavigate(action)
                    }, {
                        val error = ErrorHandler.parseServerError(it)
                        showError(error, R.string.request_failed)
                    }
                ))
    }
    // endregion

    // region validation
    private fun isValidOPT(opt: String): Boolean {
        // Only the length is checked; non-digit characters pass.
        return opt.length == 6
    }
    // endregion
}
