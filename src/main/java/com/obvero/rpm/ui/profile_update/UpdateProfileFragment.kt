/*
 * Lets the user edit their profile (name, email, phone, height, date of birth and gender) and
 * saves it through UpdateProfileViewModel. onCreateView fills the fields and sets up the height
 * input for the configured unit, and onViewCreated attaches the validators, which post each
 * field's validity to the view model. onResume rebuilds the gender spinner and loads the stored
 * name and gender. On save, the height is built from the input, checked, and sent off the main
 * thread, and the outcome is shown on the main thread.
 */
package com.obvero.rpm.ui.profile_update

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.data.model.HealthData
import com.obvero.core.data.model.UserGender
import com.obvero.core.helper.DecimalDigitsInputFilter
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.FeetInchesTextWatcher
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.core.helper.PhoneNumberUtils
import com.obvero.core.helper.StringHelper
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentUpdateProfileBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.interfaces.StrictItemSelected
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.regex.Pattern
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class UpdateProfileFragment : Hilt_UpdateProfileFragment() {
    private val vm by viewModels<UpdateProfileViewModel>()
    /**
     * Holds the save request so onDestroyView can clear it and no callback reaches a binding that
     * has been released.
     */
    private val compositeDisposable = CompositeDisposable()
    private val feetInchTextWatcher = FeetInchesTextWatcher()
    private var spotsDialog: AlertDialog? = null
    /**
     * Gender options in spinner order, so a spinner position indexes straight into this list;
     * filled by setupGenderSpinner.
     */
    private var mData: List<UserGender>? = null
    private var _binding: FragmentUpdateProfileBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentUpdateProfileBinding
        get() = _binding!!

    companion object {
        const val CODE = "UpdateProfileFragment"
    }

    /**
     * The height text as first shown, so getUserHeightInput can tell whether the user changed the
     * height.
     */
    private var outHeightValue: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentUpdateProfileBinding.inflate(inflater, container, false)
        val view = binding.root

        //data-binding
        binding.viewModel = vm
        binding.lifecycleOwner = viewLifecycleOwner

        // The loading dialog is built once per view and shown while the save request runs.
        spotsDialog = SpotsDialog.Builder().setContext(requireContext())
            .setTheme(R.style.LoadingLoginDialog).build()

        binding.btnCancel.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.btnSave.setOnClickListener { handleSave() }

        //setup email & phone
        userAuth.user()?.let { user ->
            binding.edtEmail.setText(user.mail ?: "")
            binding.edtPhone.setText(user.phoneNumber)
        }

        setupHeightInput()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.edtHeight.addTextChangedListener(formHeightChange)
        binding.edtEmail.addTextChangedListener(emailStateChange)
        binding.edtPhone.addTextChangedListener(phoneStateChange)
        binding.edtDob.addTextChangedListener(dobStateChange)
    }

    /**
     * Sets the input type, hint, label and prefilled value for the height unit in the config; a
     * stored height of -1 means no height, and the field is left empty.
     */
    private fun setupHeightInput() {
        val heightUnit = localizedUnit.getConfig().heightUnit
        val height = userAuth.height()

        when {
            heightUnit == "FEET" -> {
                binding.edtHeight.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                // The feet/inches watcher is attached only in this branch, and the other branches
                // remove it, so switching units never leaves it attached.
                binding.edtHeight.addTextChangedListener(feetInchTextWatcher)
                binding.edtHeight.setHint(R.string.height_ft_hint)
                binding.tvHeightLabel.setText(R.string.height_ft)
                if (height != -1F) {
                    binding.edtHeight.setText(localizedUnit.cmToFeet(height))
                }
            }
            heightUnit == "IN" -> {
                binding.edtHeight.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                binding.tvHeightLabel.setText(R.string.height_in)
                binding.edtHeight.setHint(R.string.height_in_hint)
                binding.edtHeight.removeTextChangedListener(feetInchTextWatcher)
                if (height != -1F) {
                    binding.edtHeight.setText(localizedUnit.cmToInch(height))
                }
            }

            else -> {
                binding.edtHeight.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
                binding.tvHeightLabel.setText(R.string.height_cm)
                binding.edtHeight.setHint(R.string.height_cm_hint)
                binding.edtHeight.removeTextChangedListener(feetInchTextWatcher)
                // In centimetres, a stored 172.5 shows as "172.5"; String.format uses the default
                // locale, so the decimal separator follows it.
                binding.edtHeight.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(4, 1))
                if (height != -1F) {
                    binding.edtHeight.setText(String.format("%.1f", height))
                }
            }
        }
        // Taken after setText so it matches exactly what the user sees at first.
        outHeightValue = binding.edtHeight.text.toString()
    }

    /**
     * Rechecks the height on every edit; the error text appears only when the height is invalid,
     * and the result goes to the view model through postValue.
     */
    private val formHeightChange: AfterTextChangedWatcher = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            val ret = vm.validate(heightValue = getUserHeightInput())
            if (!ret) {
                val msg = StringHelper.format(
                    getString(R.string.user_height_invalid),
                    localizedUnit.displayMinHeight(),
                    localizedUnit.displayMaxHeight()
                )
                binding.edtHeight.error = msg
            }
            vm.isValidHeight().postValue(ret)
        }
    }

    private val emailStateChange: AfterTextChangedWatcher = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            var ret = true
            if (vm.isEmailValid(getEmailInput()).not()) {
                val msg = StringHelper.format(getString(R.string.setting_supdate_heightSpecialCharacters_info))
                binding.edtEmail.error = msg
                ret = false
            }
            vm.isValidEmail().postValue(ret)
        }
    }

    /**
     * An empty phone counts as valid, so the number is optional; any other text must pass
     * PhoneNumberUtils.
     */
    private val phoneStateChange: AfterTextChangedWatcher = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            val phone = it.toString()
            val ret = phone.isEmpty() || PhoneNumberUtils.isPhoneNumberValid(phone)

            if (ret.not()) {
                val msg = StringHelper.format(getString(R.string.setting_supdate_heightSpecialCharacters_info))
                binding.edtPhone.error = msg
            }

            vm.isValidPhone().postValue(ret)
        }
    }

    private val dobStateChange: AfterTextChangedWatcher = object : AfterTextChangedWatcher {
        override fun afterTextChanged(editable: Editable) {
            val dobInput = editable.toString()
            val ret = vm.validateDobString(dobInput)
            vm.isValidDob().postValue(ret)
        }
    }

    private fun getEmailInput(): String {
        return binding.edtEmail.text.toString()
    }

    /**
     * Returns null for empty input or when parsing throws; otherwise returns the height with its
     * unit code so the unit can be converted later.
     */
    private fun getUserHeightInput(): HealthData.Height? {
        val heightInput = binding.edtHeight.text.toString()

        if (heightInput.isEmpty()) {
            return null
        }

        // an unchanged input keeps the stored height in cm
        if (heightInput == outHeightValue) {
            return HealthData.Height(userAuth.height().toString(), HealthUnits.CM.code)
        }

        try {
            val heightUnit = localizedUnit.getConfig().heightUnit
            return when {
                // Feet input such as "510" becomes "5'10\"" through parseFeet before it is
                // wrapped.
                heightUnit == "FEET" -> HealthData.Height(parseFeet(heightInput), HealthUnits.FT.code)

                heightUnit == "IN" -> HealthData.Height(heightInput, HealthUnits.INCH.code)

                else -> HealthData.Height(heightInput, HealthUnits.CM.code)
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Reads all fields, hides the keyboard, and sends the update only if the view model accepts
     * the height; otherwise it shows a blocking warning.
     */
    private fun handleSave() {
        val height = getUserHeightInput()
        val gender = vm.getGender()
        val email = binding.edtEmail.text.toString()
        val phoneNumber = binding.edtPhone.text.toString()
        val dob = binding.edtDob.text.toString()

        // The phone number is converted to E.164 before sending, while validation checks the raw
        // text.
        val E164Phone = PhoneNumberUtils.getE164PhoneNumber(phoneNumber)

        KeyBoardHelper.hide(requireActivity())

        val valid: Boolean = vm.validate(height)
        if (valid) {
            spotsDialog?.show()
            val disposable: Disposable = vm.updateProfile(gender = gender, height = height, email = email, phoneNumber = E164Phone, dobStr = dob)
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    if (it.code() != 200) {
                        val error = ErrorHandler.parse(it.errorBody())
                        throw Throwable(error.message)
                    } else {
                        localizedUnit.detectConfig(it.body()!!)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Caches the new profile, then closes the screen with a back press after the
                    // success toast.
                    userAuth.cacheUserProfile(it.body())
                    spotsDialog?.dismiss()
                    Toasty.success(requireContext(), R.string.update_profile_success).show()
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }, { err ->
                    Timber.e(err)
                    spotsDialog?.dismiss()
                    // showError receives the error with a fallback message resource.
                    showError(err, R.string.update_profile_failed)
                })
            compositeDisposable.add(disposable)
        } else {
            val alertTitle = getString(R.string.application_alert)
            val alertMsg = getString(R.string.please_enter_all_required_fields)
            val alertBtn = getString(R.string.ok)

            val builder = SimpleAlertDialog.warning(requireContext(), R.string.please_enter_all_required_fields)
            // Not cancelable, so only the OK button closes the warning.
            builder.setCancelable(false).setTitle(alertTitle).setMessage(alertMsg)
                .setPositiveButton(alertBtn) { dialogInterface, which -> dialogInterface.dismiss() }
            val dialog = builder.create()
            dialog.show()
        }
    }


    /**
     * Runs on every resume, so the spinner and name are rebuilt from the cached user each time the
     * screen comes back.
     */
    override fun onResume() {
        requireActivity().setTitle(R.string.update_information)

        val user: UserProfile? = userAuth.user()

        //setup gender
        setupGenderSpinner(user)

        if (user != null) {
            // Sets the view model's gender directly, so a save without touching the spinner keeps
            // the stored gender.
            vm.setGender(user.gender)
            binding.kfiFullName.setText(user.name)
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // Only the height validator is removed here; the disposables are cleared and the dialog is
        // dismissed before the binding is released after super.
        binding.edtHeight.removeTextChangedListener(formHeightChange)
        compositeDisposable.clear()
        spotsDialog?.dismiss()

        super.onDestroyView()
        _binding = null
    }

    /**
     * Builds spinner labels from UserGender and preselects the entry whose value matches the
     * user's gender, ignoring case; with no user or no match, the first entry stays selected.
     */
    private fun setupGenderSpinner(user: UserProfile?) {
        mData = UserGender.values().toList()

        var tValue = 0
        val dataListing = mData!!.indices.map {
            val item = mData!![it]
            if (user != null) {
                if (item.value.equals(user.gender, true)) {
                    tValue = it
                }
            }
            getString(item.label)
        }

        val adapter = ArrayAdapter<String>(requireContext(), R.layout.item_gender, dataListing)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spnGender.adapter = adapter
        binding.spnGender.setSelection(tValue)
        binding.spnGender.onItemSelectedListener = object : StrictItemSelected {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onGenderItemSelected(position)
            }
        }
    }

    /**
     * Relies on the adapter having the same order as mData, which setupGenderSpinner guarantees by
     * building both from the same list.
     */
    private fun onGenderItemSelected(position: Int) {
        val value = mData!![position].value
        vm.setGender(value)
    }

    /**
     * Parse cm values
     */
    private fun parseCm(value: String): String {
        // Any input that cannot be parsed falls back to 0, so "abc" gives "0.0" and "172" gives
        // "172.0".
        var cmValue = 0F
        try {
            cmValue = value.toFloat()
        } catch (e: Exception) {
        }
        return String.format("%.1f", cmValue)
    }

    /**
     * Parse feet + inches
     */
    private fun parseFeet(inputSource: String): String {
        var ret = ""
        try {
            val pattern = Pattern.compile("([0-9])+")
            val matcher = pattern.matcher(inputSource)
            val match = matcher.matches() || matcher.hitEnd()
            // The first character is always taken as feet. For "510", matches() is true, so the
            // inches are "10"; for "5", the inches are empty and the result is "5'".
            val feetStr = inputSource.substring(0, 1)
            val inchStr = if (match && inputSource.length > 1) inputSource.substring(1) else ""
            ret = if (inchStr.isNotEmpty()) StringHelper.format("%s'%s\"", feetStr, inchStr) else StringHelper.format("%s'", feetStr)
        } catch (e: Exception) {
        }
        return ret
    }
}
