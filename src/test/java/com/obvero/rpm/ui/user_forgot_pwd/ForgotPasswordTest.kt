/*
 * A Robolectric test walks the forgot-password flow against the stub server. It takes the user
 * name, the SMS code the server records, and then name, birth date and the new password typed
 * twice. Success is judged by the activity finishing and the server holding the new password.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import com.obvero.rpm.R
import com.obvero.rpm.ui.UiRig
import com.obvero.rpm.ui.UiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest : UiTest() {
    /** User name → code sent by SMS → name, birth date and new password: the server holds the new password. */
    @Test
    fun requestCodeThenSetNewPassword() {
        // The patient handle lets the test read the password the server ends up storing.
        val patient = UiRig.patient("bob").dob("07/04/1990")
        val screen = UiRig.start(ForgotPasswordActivity::class.java)
        UiRig.type(screen, R.id.kfiUserName, "bob")
        UiRig.click(screen, R.id.btnForgotPassword)
        UiRig.idleUntil("code screen") { screen.findViewById<android.view.View>(R.id.pvOPT) != null }
        // The code is read from the stub server's record of the last SMS sent to UiRig.PHONE.
        UiRig.type(screen, R.id.pvOPT, UiRig.server.lastCodeSentTo(UiRig.PHONE))
        UiRig.click(screen, R.id.btnSubmitCode)
        UiRig.idleUntil("new password screen") { screen.findViewById<android.view.View>(R.id.kfiRePassword) != null }
        UiRig.type(screen, R.id.kfiFirstName, "Alice")
        UiRig.type(screen, R.id.kfiLastName, "Smith")
        // The birth date is typed as bare digits of the same date set on the patient.
        UiRig.type(screen, R.id.edtDob, "07041990")
        UiRig.type(screen, R.id.kfiPassword, "NewPass#456")
        UiRig.type(screen, R.id.kfiRePassword, "NewPass#456")
        UiRig.click(screen, R.id.btnSubmit)
        // The activity finishing is taken as the sign that the reset was accepted.
        UiRig.idleUntil("password updated") { screen.isFinishing }
        assertEquals("NewPass#456", patient.password())
    }
}
