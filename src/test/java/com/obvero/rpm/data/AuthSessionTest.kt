/*
 * Exercises sign-in and token handling against the stub server from TestBackend. A LoginRepository
 * built from the app's Hilt bindings logs in by password and by OTP. A wrong password leaves
 * UserAuth signed out. An expired access token is refreshed once and then reused. A failed refresh
 * posts exactly one LogOutEvent on the default EventBus. The server lives on across tests, so each
 * test adds its own patient with a distinct phone.
 */
package com.obvero.rpm.data

import com.obvero.core.data.api.request.ActivityType
import com.obvero.core.data.api.request.RequestOtpPayload
import com.obvero.core.data.api.request.VerifyOtpRequest
import com.obvero.core.data.local.db.dao.CachedDmpPayloadDAO
import com.obvero.core.data.model.Resource
import com.obvero.rpm.TestBackend
import com.obvero.rpm.TestBackend.hilt
import com.obvero.rpm.TestBackend.server
import com.obvero.rpm.data.api.PublicApiEndpoint
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.data.repository.TokenManager
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.PhoneLineService
import com.obvero.rpm.ui.UiTest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthSessionTest : UiTest() {

    /**
     * Constructed directly, with each dependency read from the app's singleton component through
     * hilt, so it works on the same UserAuth instance the assertions read.
     */
    private fun loginRepository() = LoginRepository(
        TestBackend.app, hilt(UserAuth::class.java), TestBackend.app.mqttService,
        hilt(RemoteAuthEndpoint::class.java), hilt(RemoteUserEndpoint::class.java), hilt(PublicApiEndpoint::class.java),
        hilt(SharedPrefs::class.java), hilt(DmpUserRepository::class.java), hilt(LocalReminderRepository::class.java),
        hilt(AppRepository::class.java), hilt(PhoneLineService::class.java), hilt(TokenManager::class.java),
        hilt(CachedDmpPayloadDAO::class.java)
    )

    @Test
    fun passwordAndOtpLoginsStoreTheSession() {
        val ann = server.addPatient("ann", "Secret#1", "+15550001")
        val userAuth = hilt(UserAuth::class.java)

        val login = loginRepository().login("ann", "Secret#1").blockingGet()
        assertTrue(userAuth.isUserLogin())
        assertEquals(login.token, userAuth.getLoginCredential()!!.token)
        assertEquals(ann.id, userAuth.userId())

        // Logging out first means the OTP half starts with no session, so the later isUserLogin
        // check proves that the OTP path stored one.
        userAuth.logout()
        val bob = server.addPatient("bob", "Secret#2", "+15550002")
        val repo = loginRepository()
        // The cast throws unless the first emission is a Resource.Success; its session id is
        // needed for the verify request.
        val sent = repo.requestOtpV2(
            RequestOtpPayload("+15550002", null, ActivityType.AUTHENTICATE, null, null, null, null, null)
        ).blockingFirst() as Resource.Success
        // The stub server keeps the code it would have sent to this phone, which stands in for
        // reading an SMS.
        val code = server.lastCodeSentTo("+15550002")
        val verified = repo.verifyAndLoginOTP(VerifyOtpRequest(sent.data!!.sessionId!!, code)).blockingGet()
        assertTrue(verified is Resource.Success)
        assertTrue(userAuth.isUserLogin())
        assertEquals(verified.data!!.token, userAuth.getLoginCredential()!!.token)
        assertEquals(bob.id, userAuth.userId())
        assertEquals("bob", userAuth.user()!!.username)
    }

    @Test
    fun wrongPasswordFailsAndLeavesNoSession() {
        server.addPatient("cy", "Secret#1", "+15550012")
        // await blocks until the Single ends, and the error message must match this text exactly.
        loginRepository().login("cy", "nope").test().await().assertError { it.message == "Invalid username or password" }
        assertFalse(hilt(UserAuth::class.java).isUserLogin())
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnce() {
        val patient = server.addPatient("cat", "Secret#1", "+15550003")
        // A negative lifetime makes the server issue an access token that is already a minute
        // expired, so the stored session starts stale.
        server.setAccessTokenLifetime(-60_000)
        val userAuth = TestBackend.signIn(patient)
        val expired = userAuth.token
        // Tokens issued from here on last an hour, so the refreshed token stays valid for both
        // calls below.
        server.setAccessTokenLifetime(3_600_000)
        val api = hilt(RemoteAuthEndpoint::class.java)

        assertEquals("cat", api.profile().blockingGet().username)
        val refreshed = userAuth.getLoginCredential()!!.token
        assertNotEquals(expired, refreshed)
        // A second call must keep the same token, which shows the refresh happened once and not on
        // every request.
        api.getPendingConsents().blockingGet()
        assertEquals(refreshed, userAuth.getLoginCredential()!!.token)
    }

    /**
     * Counts each LogOutEvent posted on the default EventBus while it is registered.
     */
    class LogOutCatcher {
        var count = 0
        @Subscribe fun on(event: LogOutEvent) { count++ }
    }

    @Test
    fun unauthorizedAfterFailedRefreshPostsLogOut() {
        val patient = server.addPatient("dan", "Secret#1", "+15550004")
        server.setAccessTokenLifetime(-60_000)
        // The access token is already expired, and the refresh token is replaced by "revoked",
        // which the test expects the refresh to reject.
        val revoked = server.issueTokens(patient).apply { addProperty("refreshToken", "revoked") }
        server.setAccessTokenLifetime(3_600_000)
        TestBackend.signIn(patient, revoked)
        val catcher = LogOutCatcher().also { EventBus.getDefault().register(it) }

        // The call has to fail, and the catcher must have seen exactly one LogOutEvent, not one
        // per retry.
        assertTrue(runCatching { hilt(RemoteAuthEndpoint::class.java).profile().blockingGet() }.isFailure)
        assertEquals(1, catcher.count)
    }
}
