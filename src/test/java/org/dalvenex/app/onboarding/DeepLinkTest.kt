/*
 * Drives the sign-up screen through Phone against StandInServer and checks where the sign-up code
 * field gets its value. A verify link handed to the running activity fills in the code, and a
 * reset link leaves the field empty. The @Before step clears chat state left by earlier tests and
 * resets the server. It also marks this install as an onboarded organizer with no session, so the
 * app opens on the family account screen.
 */
package org.dalvenex.app.onboarding

import android.content.Intent
import android.net.Uri
import app.chat.ConfigStore
import app.chat.FamilyStore
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** A code link from the e-mail (https://app.example/verify#code) fills the code in. */
@RunWith(AppTestRunner::class)
class DeepLinkTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before fun start() {
        // Must run before a Phone is built, so that no chat repository from an earlier test stays
        // connected while the new activity starts.
        Phone.reset()
        server = StandInServer.start()
        server.reset()
        ConfigStore(app).setRole("organizer")
        ConfigStore(app).setOnboardingComplete(true)
    }

    @Test fun theSignUpCodeComesFromTheLink() {
        val phone = Phone()
        phone.waitFor("Your family account")
        phone.type("E-mail", "lena@example.org")
        phone.type("Password (at least 8 characters)", "long-password-1")
        phone.type("Repeat the password", "long-password-1")
        phone.tap("Create account")
        phone.waitFor("We sent a 6-digit code to lena@example.org.")
        assertEquals("", phone.field("6-digit code"))

        // The code is taken from the server, so the final assertion proves the field holds exactly
        // the code that was issued.
        val code = server.lastCode("lena@example.org")
        // A reset link does not fill the sign-up code in.
        phone.open(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/reset#654321")))
        // The field is still empty after the reset link, so only the verify path writes the
        // sign-up code.
        assertEquals("", phone.field("6-digit code"))
        phone.open(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/verify#$code")))
        assertEquals(code, phone.field("6-digit code"))

        phone.tap("Verify")
        phone.waitFor("Use this account on several devices?")
        phone.tap("Several devices")
        phone.waitFor("Family")
        assertNotNull(FamilyStore(app).getToken())
    }
}
