package com.obvero.rpm.ui.user_forgot_pwd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Checks the new-password form: every field filled and the password typed the same twice. The
 * last check's result is published as the form state.
 */
class UpdatePasswordViewModel : ViewModel() {

    private val formState = MutableLiveData<Boolean>()

    fun getFormState(): LiveData<Boolean> = formState

    fun validateForm(firstName: String, lastName: String, dob: String, pwd: String, rePwd: String): Boolean {
        val isValid = firstName.isNotBlank() && lastName.isNotBlank() && dob.isNotBlank() &&
            pwd.isNotEmpty() && pwd == rePwd
        formState.value = isValid
        return isValid
    }
}
