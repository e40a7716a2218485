/*
 * Holds the bound text of seven form fields (phone number, first and last name, date of birth,
 * user name, new and confirm password) and checks each value when its setter gets a change. Each
 * setter stores the value, posts an error string or null to that field's LiveData and records pass
 * or fail in a shared eleven-slot Boolean array. It then reposts that array through validateStatus
 * and notifies data binding. The two password checks depend on each other, because a valid new
 * password rechecks a non-empty confirmation. Messages and status go out through postValue, so
 * observers receive them on the main thread after the setter returns.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.obvero.core.helper.DateValidator
import com.obvero.core.helper.PhoneNumberUtils
import com.obvero.rpm.BR
import com.obvero.rpm.R

class ValidateInputObservable(val context: Context) : BaseObservable() {

    var phoneNumberValue = ""
    var phoneNumberValidateMsg = MutableLiveData<String?>(null)

    var firstNameValue = ""
    var firstNameValidateMsg = MutableLiveData<String?>(null)

    var lastNameValue = ""
    var lastNameValidateMsg = MutableLiveData<String?>(null)

    var dobValue = ""
    var dobValidateMsg = MutableLiveData<String?>(null)

    var newPasswordValue = ""
    var newPasswordValidateMsg = MutableLiveData<String?>(null)

    var confirmPasswordValue = ""
    var confirmPasswordValidateMsg = MutableLiveData<String?>(null)

    var userNameValue = ""
    var userNameValidateMsg = MutableLiveData<String?>(null)

    /**
     * Starts as null until the first setter runs; every post passes the same array object held in
     * validateNumberIndex.
     */
    var validateStatus = MutableLiveData<Array<Boolean>>(null)
    /**
     * Slot map: 0 phone, 2 first name, 3 last name, 5 date of birth, 8 new password, 9 confirm
     * password, 10 user name; slots 1, 4, 6 and 7 are never written here and stay false.
     */
    private var validateNumberIndex = Array(11) { false }


    @Bindable
    fun getPhoneNumber(): String {
        return phoneNumberValue
    }

    fun setPhoneNumber(value: String) {
        // Skips everything when the value is unchanged, so writing an identical value posts
        // nothing and fires no binding notification.
        if (value != phoneNumberValue) {
            phoneNumberValue = value
            if (PhoneNumberUtils.isPhoneNumberValid(phoneNumberValue)) {
                phoneNumberValidateMsg.postValue(null)
                validateNumberIndex[0] = true
                validateStatus.postValue(validateNumberIndex)
            } else {
                phoneNumberValidateMsg.postValue(context.getString(R.string.setting_supdate_heightSpecialCharacters_info))
                validateNumberIndex[0] = false
                validateStatus.postValue(validateNumberIndex)
            }
            notifyPropertyChanged(BR.phoneNumber)
        }
    }

    @Bindable
    fun getLastName(): String {
        return lastNameValue
    }

    fun setLastName(value: String) {
        if (value != lastNameValue) {
            lastNameValue = value
            // validateEmpty trims first, so a name of "   " fails with the empty message, while "
            // Ann" passes.
            if (validateEmpty(value)) {
                lastNameValidateMsg.postValue(null)
                validateNumberIndex[3] = true
                validateStatus.postValue(validateNumberIndex)
            } else {
                lastNameValidateMsg.postValue(context.getString(R.string.settings_update_empty_info))
                validateNumberIndex[3] = false
                validateStatus.postValue(validateNumberIndex)
            }
            notifyPropertyChanged(BR.lastName)
        }
    }

    @Bindable
    fun getFirstName(): String {
        return firstNameValue
    }

    fun setFirstName(value: String) {
        if (value != firstNameValue) {
            firstNameValue = value
            if (validateEmpty(value)) {
                firstNameValidateMsg.postValue(null)
                validateNumberIndex[2] = true
                validateStatus.postValue(validateNumberIndex)
            } else {
                firstNameValidateMsg.postValue(context.getString(R.string.settings_update_empty_info))
                validateNumberIndex[2] = false
                validateStatus.postValue(validateNumberIndex)
            }
            notifyPropertyChanged(BR.firstName)
        }
    }

    @Bindable
    fun getDob(): String {
        return dobValue
    }

    fun setDob(value: String) {
        if (value != dobValue) {
            dobValue = value
            // Emptiness is checked before format, so a blank date gets the empty message rather
            // than the format message.
            if (!validateEmpty(value)) {
                dobValidateMsg.postValue(context.getString(R.string.settings_update_empty_info))
                validateNumberIndex[5] = false
                validateStatus.postValue(validateNumberIndex)
            } else if (!DateValidator.isDateInputValid(value)) {
                dobValidateMsg.postValue(context.getString(R.string.setting_supdate_heightSpecialCharacters_info))
                validateNumberIndex[5] = false
                validateStatus.postValue(validateNumberIndex)
            } else {
                dobValidateMsg.postValue(null)
                validateNumberIndex[5] = true
                validateStatus.postValue(validateNumberIndex)
            }
            notifyPropertyChanged(BR.dob)
        }
    }

    /**
     * Clears only the password slots; the stored values and messages are left as they are. Because
     * setters ignore unchanged input, retyping an identical password does not set slot 8 true
     * again.
     */
    fun resetValidatePassword(){
        validateNumberIndex[8] = false
        validateNumberIndex[9] = false
        validateStatus.postValue(validateNumberIndex)
    }

    @Bindable
    fun getNewPassword(): String {
        return newPasswordValue
    }

    fun setNewPassword(value: String) {
        if (value != newPasswordValue) {
            newPasswordValue = value
            // validatePassword may also rewrite slot 9 and the confirm message. The post below
            // sends that change together with slot 8.
            val validate = validatePassword(value)
            if (validate.first) {
                newPasswordValidateMsg.postValue(null)
                validateNumberIndex[8] = true
                validateStatus.postValue(validateNumberIndex)
            } else {
                newPasswordValidateMsg.postValue(validate.second)
                validateNumberIndex[8] = false
                validateStatus.postValue(validateNumberIndex)
            }
            notifyPropertyChanged(BR.newPassword)
        }
    }

    @Bindable
    fun getUserName(): String {
        return userNameValue
    }

    fun setUserName(value: String) {
        if (value != userNameValue) {
            userNameValue = value
            val validate = validateUserName(value)
            if (validate.first) {
                userNameValidateMsg.postValue(null)
                validateNumberIndex[10] = true
                validateStatus.postValue(validateNumberIndex)
            } else {
                userNameValidateMsg.postValue(validate.second)
                validateNumberIndex[10] = false
                validateStatus.postValue(validateNumberIndex)
            }
            notifyPropertyChanged(BR.userName)
        }
    }

    @Bindable
    fun getConfirmPassword(): String {
        return confirmPasswordValue
    }

    fun setConfirmPassword(value: String) {
        if (value != confirmPasswordValue) {
            confirmPasswordValue = value
            val validate = validateConfirmPassword(value)
            if (validate.first) {
                confirmPasswordValidateMsg.postValue(null)
                validateNumberIndex[9] = true
                validateStatus.postValue(validateNumberIndex)
            } else {
                confirmPasswordValidateMsg.postValue(validate.second)
                validateNumberIndex[9] = false
                validateStatus.postValue(validateNumberIndex)
            }
            notifyPropertyChanged(BR.confirmPassword)
        }
    }

    /**
     * Returns pass or fail with an optional message. An empty value fails with the empty message,
     * and a length under 6 fails with the invalid-password message, so "abc12" fails and "abc123"
     * passes. On a pass with a non-empty confirmation, it rechecks the confirmation against
     * newPasswordValue, which the setter has already updated. It writes slot 9 directly but does
     * not post validateStatus itself. When the password fails, the confirmation is not rechecked.
     */
    private fun validatePassword(passwordValue: String): Pair<Boolean, String?> {
        if (passwordValue.isEmpty()) {
            return Pair(false, context.getString(R.string.settings_update_empty_info))
        } else if (passwordValue.isNotEmpty() && passwordValue.length < 6) {
            return Pair(false, context.getString(R.string.invalid_password))
        }else if(confirmPasswordValue.isNotEmpty()){
            val confirm = validateConfirmPassword(confirmPasswordValue)
            confirmPasswordValidateMsg.postValue(confirm.second)
            validateNumberIndex[9] = confirm.first
        }
        return Pair(true,null)
    }

    /**
     * Uses isEmpty without trimming, so unlike the name fields a user name of " " passes.
     */
    private fun validateUserName(userNameValue: String): Pair<Boolean, String?> {
        if (userNameValue.isEmpty()) {
            return Pair(false, context.getString(R.string.settings_update_empty_info))
        }
        return Pair(true,null)
    }

    /**
     * Exact, case-sensitive comparison with the current new password: "secret1" against "Secret1"
     * fails. Two empty values match and pass.
     */
    private fun validateConfirmPassword(passwordValue: String): Pair<Boolean, String?> {
        if (passwordValue != newPasswordValue) {
            return Pair(false, context.getString(R.string.re_password_not_correct))
        }
        return Pair(true,null)
    }

    // Private method to validate empty strings
    private fun validateEmpty(name: String): Boolean {
        // Returns true when the text has any non-whitespace character, so true means valid, not
        // empty.
        return name.trim().isNotEmpty()
    }
}
