package com.obvero.rpm.ui.profile_update

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.api.request.UpdateProfileRequest
import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.data.model.HealthData
import com.obvero.core.helper.DateValidator
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.data.repository.RemoteAuthRepository
import com.obvero.rpm.helper.EnvironmentHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import retrofit2.Response

/**
 * The update-profile form: each field's validity, the save button's state (all fields valid) and
 * the profile update request.
 */
@HiltViewModel
class UpdateProfileViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val remoteAuthRepository: RemoteAuthRepository,
) : ViewModel() {

    val dob = MutableLiveData("")
    val dobValidateMsg = MutableLiveData<String?>(null)
    val isSupportUpdateDob = MutableLiveData(EnvironmentHelper.isSupportUpdateDob)

    // The form opens with the stored values, so every field starts valid.
    private val validHeight = MutableLiveData(true)
    private val validEmail = MutableLiveData(true)
    private val validPhone = MutableLiveData(true)
    private val validDob = MutableLiveData(true)

    private var gender: String? = null

    val isNextEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = {
            value = listOf(validHeight, validEmail, validPhone, validDob).all { it.value == true }
        }
        addSource(validHeight) { update() }
        addSource(validEmail) { update() }
        addSource(validPhone) { update() }
        addSource(validDob) { update() }
    }

    fun isValidHeight(): MutableLiveData<Boolean> = validHeight

    fun isValidEmail(): MutableLiveData<Boolean> = validEmail

    fun isValidPhone(): MutableLiveData<Boolean> = validPhone

    fun isValidDob(): MutableLiveData<Boolean> = validDob

    fun getGender(): String? = gender

    fun setGender(value: String?) {
        gender = value
    }

    /**
     * A height is required and must lie within [MIN_HEIGHT_CM] to [MAX_HEIGHT_CM], whatever unit
     * it was entered in.
     */
    fun validate(heightValue: HealthData.Height?): Boolean {
        val cm = heightValue?.let { toCm(it) } ?: return false
        return cm in MIN_HEIGHT_CM..MAX_HEIGHT_CM
    }

    /** An empty email is allowed; anything else must look like an address. */
    fun isEmailValid(email: String): Boolean =
        email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Checks the date of birth ("MM/dd/yyyy", not in the future) and posts the message shown under
     * the field. Without date-of-birth support the field is hidden and always valid.
     */
    fun validateDobString(dobInput: String): Boolean {
        if (isSupportUpdateDob.value != true) return true
        val msg = when {
            dobInput.isBlank() -> context.getString(R.string.settings_update_empty_info)
            !DateValidator.isDateInputValid(dobInput) -> context.getString(R.string.setting_supdate_heightSpecialCharacters_info)
            else -> null
        }
        dobValidateMsg.postValue(msg)
        return msg == null
    }

    /**
     * Sends the profile update. The date of birth is sent only where the environment supports
     * changing it.
     */
    fun updateProfile(
        gender: String?,
        height: HealthData.Height?,
        email: String,
        phoneNumber: String?,
        dobStr: String,
    ): Single<Response<UserProfile>> {
        val request = UpdateProfileRequest(
            healthData = HealthData(height = height),
            gender = gender,
            mail = email,
            phoneNumber = phoneNumber,
            dob = if (isSupportUpdateDob.value == true) dobStr else null,
        )
        return remoteAuthRepository.updateUserProfile(request)
    }

    /**
     * The height in cm. Feet are given as 5'11" (feet, then inches); a value that does not parse
     * gives null.
     */
    private fun toCm(height: HealthData.Height): Float? = when (height.unit) {
        HealthUnits.FT.code -> {
            val parts = Regex("(\\d+)'(\\d*)").find(height.value)?.groupValues
            parts?.let { it[1].toFloat() * 30.48f + (it[2].toFloatOrNull() ?: 0f) * 2.54f }
        }
        HealthUnits.INCH.code -> height.value.toFloatOrNull()?.times(2.54f)
        else -> height.value.toFloatOrNull()
    }

    companion object {
        const val MIN_HEIGHT_CM = 90f
        const val MAX_HEIGHT_CM = 250f
    }
}
