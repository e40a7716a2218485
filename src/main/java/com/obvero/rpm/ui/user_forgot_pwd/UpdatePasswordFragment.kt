/*
 * Collects name, date of birth and a new password, validates them through UpdatePasswordViewModel,
 * and sends an UpdatePasswordRequest keyed by the opt navigation argument to remoteAuthRepository.
 * The date text is parsed with the MMddyyyy pattern by getCurrentDate, then reformatted by
 * getInputDob to MM/dd/yyyy before validation and sending. The request runs on the IO scheduler
 * and delivers results on the main thread. Its subscription is held in compositeDisposable, which
 * onDestroyView clears before releasing the binding. Success shows a toast and finishes the host
 * activity, while failure or an incomplete form shows an error.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import com.obvero.rpm.ui.base.BaseRemoteFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.obvero.core.data.api.request.UpdatePasswordRequest
import com.obvero.core.helper.DateTextWatcher
import com.obvero.core.helper.ErrorHandler
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentUpdatePwdBinding

import dagger.hilt.android.AndroidEntryPoint

import es.dmoral.toasty.Toasty

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

@AndroidEntryPoint(BaseRemoteFragment::class)
class UpdatePasswordFragment : Hilt_UpdatePasswordFragment() {

    private val vm: UpdatePasswordViewModel by viewModels()

    /**
     * Set in onCreateView from the navigation arguments; because it is lateinit, reading it before
     * then throws.
     */
    private lateinit var mOPT: String

    private var _binding: FragmentUpdatePwdBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; access outside that window throws.
     */
    private val binding get() = _binding!!
    var compositeDisposable = CompositeDisposable()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_update_pwd, container, false)
        _binding = FragmentUpdatePwdBinding.bind(view)
        binding.btnSubmit.setOnClickListener { btnSubmitClick() }
        binding.edtDob.addTextChangedListener(DateTextWatcher())
        mOPT = UpdatePasswordFragmentArgs.fromBundle(requireArguments()).opt

        vm.getFormState().observe(viewLifecycleOwner) { updateFormUI() }
        Timber.i("opt: %s", mOPT)
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing pending requests here keeps their callbacks from running after the binding is
        // nulled below.
        compositeDisposable.clear()
        vm.getFormState().removeObservers(this)
        _binding = null
    }


    private fun getCurrentDate(): Date? {
        val dobString = binding.edtDob.text.toString()
        // For example, the text 01022000 parses to January 2, 2000, while empty or unparseable
        // text yields null.
        val dateFormat = SimpleDateFormat("MMddyyyy", Locale.getDefault())
        var date: Date? = null
        if (dobString.isNotEmpty()) {
            try {
                date = dateFormat.parse(dobString)
            } catch (e: ParseException) {
                // an unparseable date leaves the result null
            }
        }
        return date
    }

    private fun btnSubmitClick() {
        val firstName: String = binding.kfiFirstName.text.toString()
        val lastName: String = binding.kfiLastName.text.toString()
        val dob: String = getInputDob()
        val pwd: String = binding.kfiPassword.text.toString()
        val rePwd: String = binding.kfiRePassword.text.toString()
        // Validation receives the reformatted dob, so an empty or unparseable date reaches it as
        // an empty string.
        val isFormCompleted = vm.validateForm(firstName, lastName, dob, pwd, rePwd)
        if (isFormCompleted) {
            val updatePwdRequest = UpdatePasswordRequest(
                passwordHide = pwd,
                dob = dob,
                lastName = lastName,
                firstName = firstName
            )
            // The subscription is added to compositeDisposable so that leaving the view cancels
            // it.
            val disposable = remoteAuthRepository.updateUserPassword(mOPT, updatePwdRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleUpdateSuccess()
                }) { throwable ->
                    val message = ErrorHandler.parseServerError(throwable)
                    showError(
                        message,
                        R.string.request_failed
                    )
                }
            compositeDisposable.add(disposable)


        } else {
            showError(R.string.please_enter_all_required_fields)
        }
    }

    private fun handleUpdateSuccess() {
        Toasty.success(requireContext(), R.string.update_password_success).show()
        // Finishes the host activity rather than navigating back within it.
        requireActivity().finish()
    }

    private fun getInputDob(): String {
        return try {
            // A null date makes !! throw, which the catch below turns into an empty string;
            // otherwise 01022000 becomes 01/02/2000.
            val mDob = getCurrentDate()!!
            val displayFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            displayFormat.format(mDob)
        } catch (ignore: java.lang.Exception) {
            ""
        }
    }


    private fun updateFormUI() {
    }


}
