/*
 * Keeps the signed-in user's state: access token, login credential, cached profile, consent status
 * and the last-used username with its encrypted password, all persisted through SharedPrefs. Most
 * values sit in a field that is filled from prefs only while it is empty, so getters such as
 * token, user() and consentStatus recover after a restart. A login stores data through
 * storeLoginResult or updateLoginCredential plus cacheUserProfile, and logout deletes the session
 * keys and resets the fields. Helpers such as userId, height, genderCode, clinicId and loginScript
 * are all derived from the cached profile or the token.
 */
package com.obvero.rpm.helper

import android.text.TextUtils
import com.auth0.android.jwt.JWT
import com.obvero.core.data.api.response.ConsentResponse
import com.obvero.core.data.api.response.LoginResponse
import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.data.model.CacheUser
import com.obvero.core.data.model.HealthData
import com.obvero.core.data.model.LoginCredential
import com.obvero.core.data.model.TokenStore
import com.obvero.core.data.model.UserGender
import com.obvero.core.helper.AESHelper
import com.obvero.core.helper.CryptoHelper
import com.obvero.core.helper.GsonProvider
import com.obvero.core.helper.UnitConverter
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.interfaces.ICredentialStore
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class UserAuth @Inject constructor(
    val sharedPrefs: SharedPrefs,
    val localizedUnit: LocalizedUnit,
) : ICredentialStore {

    /**
     * UNDEFINED means nothing is known yet; fromConsentResponse maps an empty pending list to
     * ACTIVE and any pending entry to INACTIVE, so two pending consents give INACTIVE.
     */
    enum class ConsentStatus {
        UNDEFINED, ACTIVE, INACTIVE;

        companion object {
            fun fromConsentResponse(pendingConsents: List<ConsentResponse>): ConsentStatus {
                return if(pendingConsents.isEmpty()) ACTIVE else INACTIVE
            }
        }

    }

    companion object {
        /**
         * Used with the username to encrypt and decrypt the cached password, so a password stored
         * under one key cannot be read back under another.
         */
        private const val CPWD_KEY = "YOUR_AES_KEY_16B"
        private const val CACHE_LOGIN_TIME = "cache_login_time"
        private const val CACHE_USER_DATA = "cache_user_data"
        private const val CACHE_CONSENT_STATUS = "cache_consent_status"

        private const val LAST_USER_NAME = "last_user_name"
        private const val LAST_USER_PWD = "last_user_pwd"
        private const val MEASURE_FAILED_COUNT = "measure_failed_count"

        /**
         * Holds the serialized LoginCredential; isUserLogin needs this key as well as a non-empty
         * U_TOKEN.
         */
        private const val U_SESSION = "usession"
        private const val U_TOKEN = "utoken"
        private const val OB_TUTORIAL_TOKEN = "tutorial_token"
        private const val KEY_LOCAL_CONFIG_NEW_VERSION = "_current_config_new_version"
        private const val KEY_LOCAL_WWW_VERSION = "_current_www_version"
        private const val LINKED_WATCH_VN = "linked_watch_vn"
        private const val RECENTLY_SYNCED_HWID = "recently_synced_hwid"
    }

    /**
     * Model of the watch linked by the old single-watch setup, null when there was none.
     */
    val linkedWatchVN: String?
        get() = sharedPrefs.getString(LINKED_WATCH_VN, null)

    /**
     * Hardware id of the watch last synced by the old single-watch setup.
     */
    val recentlySyncedHwid: String?
        get() = sharedPrefs.getString(RECENTLY_SYNCED_HWID, null)

    private var profile: UserProfile? = null
    private var accessToken: String? = null
    private var cachedLoginCredential: LoginCredential? = null
    /**
     * -1 marks "not loaded yet"; getLoginTime then reads prefs, which gives 0 when no login time
     * was ever stored.
     */
    var loginTime: Long = -1L
        private set

    private var consent: ConsentStatus = ConsentStatus.UNDEFINED

    val isConsentActive: Boolean
        get() = (consentStatus == ConsentStatus.ACTIVE)

    val consentStatus: ConsentStatus
        get() {
            // Only UNDEFINED triggers a prefs read; if prefs has nothing, it stays UNDEFINED and
            // is read again on the next call.
            if (consent == ConsentStatus.UNDEFINED) {
                val mConsent = sharedPrefs.get(CACHE_CONSENT_STATUS, ConsentStatus::class.java, null)
                consent = mConsent ?: ConsentStatus.UNDEFINED
            }
            return consent
        }

    /**
     * Memory and prefs are written together so the value survives a restart.
     */
    fun setIsConsentSigned(status: Boolean) {
        val newStatus = if(status) ConsentStatus.ACTIVE else ConsentStatus.INACTIVE
        consent = newStatus
        sharedPrefs.put(CACHE_CONSENT_STATUS, newStatus)
    }

    /**
     * Encrypts under the current profile's username; with no profile or an empty username nothing
     * is stored.
     */
    fun updateCachePassword(pwd: String?) {
        user()?.let {
            if (TextUtils.isEmpty(it.username)) return@let
            val encrypted = AESHelper.encryptToString(pwd, it.username, CPWD_KEY)
            sharedPrefs.put(LAST_USER_PWD, encrypted)
        }
    }

    fun isUserLogin(): Boolean {
        val token = this.token
        val profile = user()
        // All three must hold, so a token without a stored session, or without a cached profile,
        // counts as logged out.
        return token.isNotEmpty() && sharedPrefs.isHaveKey(U_SESSION) && profile != null
    }

    fun user(): UserProfile? {
        // lazy on demand first
        if (profile == null) {
            // A missing or unparsable cached profile leaves this null, so the next call tries
            // prefs again.
            profile = loadCachedUser()
        }
        return profile
    }

    private fun loadCachedUser(): UserProfile? {
        val userJson = sharedPrefs.getString(CACHE_USER_DATA, "")
        if (TextUtils.isEmpty(userJson)) return null
        return try {
            GsonProvider.get().fromJson(userJson, UserProfile::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    val token: String
        /**
         * Synchronized because updateLoginCredential writes accessToken under the same lock; an
         * empty field reloads from prefs, and a missing pref gives "".
         */
        @Synchronized get() {
            if (TextUtils.isEmpty(accessToken)) {
                accessToken = sharedPrefs.getString(U_TOKEN, "")
            }
            return accessToken ?: ""
        }

    fun updateLoginCredential(data: LoginCredential): Completable {
        // Memory is updated at once so token readers see the new value; the prefs writes run only
        // when the returned Completable is subscribed.
        synchronized(this) {
            cachedLoginCredential = data
            accessToken = data.token
        }

        return Completable.fromCallable {
            sharedPrefs.put(U_TOKEN, data.token)
            sharedPrefs.put(U_SESSION, data)
        }
    }

    @Synchronized
    fun getLoginCredential(): LoginCredential? {
        // Memory first; prefs are consulted only when the session key exists, otherwise null.
        cachedLoginCredential?.let { return it }

        if (sharedPrefs.isHaveKey(U_SESSION)) {
            cachedLoginCredential = sharedPrefs.get(U_SESSION, LoginCredential::class.java, null)
            return cachedLoginCredential
        }

        return null
    }

    val hashedToken: String
        get() = CryptoHelper.hash(token) ?: ""

    @Synchronized
    fun userId(): String? {
        val token = this.token
        // No token gives "0"; otherwise the JWT subject, which detectUserId also turns into "0"
        // when parsing throws.
        return (if (token.isNotEmpty()) detectUserId(token) else "0")
    }

    @Synchronized
    fun detectUserId(token: String): String? {
        return try {
            val jwt = JWT(token)
            jwt.subject
        } catch (e: Exception) {
            Timber.e(e, "parse user jwt failed!")
            "0"
        }
    }

    /**
     * Reads prefs on every call, unlike getLoginCredential, which serves the in-memory copy.
     */
    fun userSession(): LoginCredential? {
        return sharedPrefs.get(U_SESSION, LoginCredential::class.java, null)
    }

    /**
     * Gives -1 when there is no profile, no health data or height, or when the converter throws
     * UnsupportedOperationException.
     */
    fun height(): Float {
        healthData()?.let { data ->
            healthData()?.height?.let {
                return try {
                    UnitConverter.convertHeight(it)
                } catch (e: UnsupportedOperationException) {
                    -1f
                }
            }
        }
        return -1f
    }

    private fun healthData(): HealthData? {
        return if (user() == null) null else user()?.healthData
    }

    /**
     * Clear the cached session, user data and consent status
     */
    fun logout() {
        // Last username and password, login time and the watch keys are not in this list and
        // survive logout.
        sharedPrefs.removeAll(
            listOf(
                CACHE_CONSENT_STATUS,
                CACHE_USER_DATA,
                MEASURE_FAILED_COUNT,
                U_SESSION, U_TOKEN,
                OB_TUTORIAL_TOKEN,
                KEY_LOCAL_CONFIG_NEW_VERSION,
                KEY_LOCAL_WWW_VERSION
            )
        )
        // Needed because the getters reload from prefs only when these fields are empty; otherwise
        // stale values would be returned.
        profile = null
        accessToken = null
        cachedLoginCredential = null
        consent = ConsentStatus.UNDEFINED
    }

    fun fullName(): String? {
        // "" with no profile; otherwise the profile's name, which may be null.
        return if (user() == null) "" else user()?.name
    }


    fun genderCode(): Int {
        return if (user() == null) {
            -1
        } else {
            // -1 without a profile; otherwise the gender is mapped through UserGender.find.
            UserGender.find(user()?.gender).ppSex
        }
    }

    fun loginScript(): String {
        // Throws NullPointerException when either the session or the profile is missing; both
        // toString results go into the script as-is, so they must be valid JavaScript argument
        // text.
        val session = userSession()!!.toString()
        val user = user()!!.toString()

        return String.format("javascript: window.nativeLogin(%s,%s);", session, user)
    }

    /**
     * Cache the last login identity.
     *
     * The password is stored encrypted, or cleared when the username is empty.
     */
    fun cacheUserIdentity(user: CacheUser) {
        // The username is stored even when empty; the password is then cleared.
        sharedPrefs.put(LAST_USER_NAME, user.username)

        if (!TextUtils.isEmpty(user.username)) {
            val encrypted = AESHelper.encryptToString(
                user.password,
                user.username,
                CPWD_KEY
            )
            sharedPrefs.put(LAST_USER_PWD, encrypted)
        } else {
            sharedPrefs.put(LAST_USER_PWD, "")
        }
    }

    val cacheUserIdentity: CacheUser
        get() {
            val username = sharedPrefs.getString(LAST_USER_NAME, "")
            val pwdCached = sharedPrefs.getString(LAST_USER_PWD, "")

            // An empty stored password is returned as is; otherwise it is decrypted with the
            // stored username, which must match the one used to encrypt it.
            if (!TextUtils.isEmpty(pwdCached)) {
                val pwd = AESHelper.decryptFromString(pwdCached, username, CPWD_KEY)
                return CacheUser(username, pwd)
            }

            return CacheUser(username, pwdCached)
        }

    fun cacheUserProfile(input: UserProfile?) {
        println("cache user profile: $input")
        // A null profile throws IllegalArgumentException before any state changes.
        requireNotNull(input) { "user profile can not be null" }
        this.profile = input;
        localizedUnit.detectConfig(input)
        // loadCachedUser parses this text as JSON through Gson, so the profile's toString must
        // produce JSON.
        sharedPrefs.put(CACHE_USER_DATA, input.toString())
    }

    /**
     * Writes prefs synchronously and, unlike updateLoginCredential, leaves cachedLoginCredential
     * unchanged.
     */
    fun storeLoginResult(login: LoginResponse) {
        loginTime = Date().time
        accessToken = login.token

        sharedPrefs.put(U_TOKEN, login.token)
        sharedPrefs.put(CACHE_LOGIN_TIME, loginTime)
        sharedPrefs.put(U_SESSION, login.toLoginInfo())
    }

    /**
     * Returns a string that getTokenStore turns back into a Long.
     */
    private fun getLoginTime(): String {
        if (loginTime == -1L) {
            loginTime = sharedPrefs.getLong(CACHE_LOGIN_TIME, 0L)
        }
        return loginTime.toString()
    }

    override fun getTokenStore(): TokenStore {
        return TokenStore(token, getLoginTime().toLong())
    }

    fun syncConsentStatus(consents: List<ConsentResponse>) {
        consent = ConsentStatus.fromConsentResponse(consents)
        sharedPrefs.put(CACHE_CONSENT_STATUS, consent)
    }

    /**
     * UNDEFINED counts as not pending, so only a stored or synced INACTIVE reports pending.
     */
    fun isConsentPending(): Boolean = when (this.consentStatus) {
        ConsentStatus.ACTIVE, ConsentStatus.UNDEFINED -> false
        ConsentStatus.INACTIVE -> true
    }

    fun clinicId(): String? {
        val clinics = user()?.clinics
        // Only the first clinic's id is used; null when the list is null or empty.
        if (!clinics.isNullOrEmpty()) {
            return clinics[0].id
        }
        return null
    }

    fun dietPlans(): String? {
        val plans = user()?.dietPlans
        if (!plans.isNullOrEmpty()) {
            return plans[0].name
        }
        // "-" stands in for a missing diet plan.
        return "-"
    }

    fun allDietPlans(): String {
        // With no profile or no plans this serializes an empty list, giving "[]".
        return Gson().toJson(user()?.dietPlans ?: ArrayList<UserProfile.DietPlan>())
    }

}
