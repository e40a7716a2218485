/*
 * Drives the main screen's start-up checks through the UiRig helpers. Each test sets up the fake
 * server or the patient record before logging in, so the check sees that state when the main
 * screen starts. It then confirms the dialog the check raises and asserts where the app sends the
 * user next: an outside store view for an upgrade, or the My Health destination for an unsigned
 * form.
 */
package com.obvero.rpm.ui.activity

import android.content.Intent
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.UiTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The checks MainActivity runs at start: a newer store version, and a consent form still to sign. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest : UiTest() {
    @Test
    fun newerStoreVersionOffersUpgrade() {
        UiRig.server.setAppVersion("999.0.0")
        try {
            val main = UiRig.login()
            UiRig.confirmDialog(main, R.string.new_version_upgrade_guide)
            val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("market", store.data!!.scheme)
        } finally {
            // Resetting in finally keeps the raised version from reaching later tests, even when
            // an assertion above has failed.
            UiRig.server.setAppVersion(null)
        }
    }

    @Test
    fun pendingConsentSendsUserToMyHealth() {
        UiRig.patient("hana", "+14155550129").addPendingConsent("c1", "Data use")
        val main = UiRig.login("hana", "+14155550129")
        UiRig.confirmDialog(main, R.string.require_sign_consent_form_msg)
        UiRig.idleUntil("My Health") { main.getNavController()!!.currentDestination!!.id == R.id.navigation_my_health }
    }
}
