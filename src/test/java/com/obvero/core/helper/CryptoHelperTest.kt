/*
 * Checks AESHelper's password round trip, which depends on the user name as well as the key, and
 * CryptoHelper's two hardware-id forms.
 */
package com.obvero.core.helper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// core is a library: its tests run on a plain Application, not the app's
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CryptoHelperTest {

    @Test
    fun savedPasswordDecryptsOnlyForTheSameUser() {
        val encrypted = AESHelper.encryptToString("s3cret!", "alice", "KEY")
        assertNotEquals("s3cret!", encrypted)
        assertEquals("s3cret!", AESHelper.decryptFromString(encrypted, "alice", "KEY"))
        // Decrypting with another user name returns something other than the password rather than
        // throwing.
        assertNotEquals("s3cret!", AESHelper.decryptFromString(encrypted, "bob", "KEY"))
    }

    @Test
    fun hwidTextAndNumberForms() {
        // The six hex pairs, with the colons dropped, are read as one 48-bit number.
        assertEquals(0xB0B1133E62D9L, CryptoHelper.getNumberHwid("B0:B1:13:3E:62:D9"))
        val generated = CryptoHelper.generateHwid("CONTOUR7425123")
        assertTrue(generated.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        // generateHwid is repeatable for the same text, and blank text gives an empty string
        // instead of an id.
        assertEquals(generated, CryptoHelper.generateHwid("CONTOUR7425123"))
        assertEquals("", CryptoHelper.generateHwid(" "))
    }
}
