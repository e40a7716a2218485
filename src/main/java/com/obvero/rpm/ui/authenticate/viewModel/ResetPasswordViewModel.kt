/*
 * Extends the shared authentication view model with a password-change flag and a lookup of the
 * current user's username.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    @ApplicationContext context: Context,
    userAuth: UserAuth,
    loginRepository: LoginRepository
) : AuthenticateViewModel(context, userAuth, loginRepository) {

    /**
     * Starts false, and no code here sets it.
     */
    var isChangePassword= false

    /**
     * Returns null when userAuth has no current user.
     */
    fun getUsername(): String? {
        return userAuth.user()?.username
    }
}
