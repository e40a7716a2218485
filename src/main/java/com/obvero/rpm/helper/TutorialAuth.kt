package com.obvero.rpm.helper

import com.obvero.rpm.data.local.prefs.SharedPrefs

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the token that opens the tutorial site. It is stored under the key UserAuth.logout
 * clears, so it goes with the session.
 */
@Singleton
class TutorialAuth @Inject constructor(private val sharedPrefs: SharedPrefs) {

    fun getToken(): String? = sharedPrefs.getString(TUTORIAL_TOKEN, null)

    fun storeToken(token: String?) = sharedPrefs.put(TUTORIAL_TOKEN, token)

    companion object {
        private const val TUTORIAL_TOKEN = "tutorial_token"
    }
}
