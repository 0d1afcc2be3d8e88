/*
 * Runs the "Forgot password?" path from the sign-in step with Phone. For a known account, the
 * emailed code and a new password are entered, and the test then checks that the old password no
 * longer signs in. For an unknown address, the server's error must be shown and the screen must
 * stay on sign-in. @Before creates the one account with its old password and marks the install as
 * an onboarded organizer, so the app opens on the family account screen.
 */
package org.dalvenex.app.onboarding

import app.api.AccountApi
import app.api.ConnectResult
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** "Forgot password?": the reset code by e-mail, the new password, and the session it gives. */
@RunWith(AppTestRunner::class)
class PasswordResetTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before fun start() {
        Phone.reset()
        server = StandInServer.start()
        server.reset()
        server.createAccount("paul@example.org", "old-password-1")
        ConfigStore(app).setRole("organizer")
        ConfigStore(app).setOnboardingComplete(true)
    }

    @Test fun thePasswordIsResetWithTheEmailedCode() {
        val phone = Phone()
        phone.waitFor("Your family account")
        phone.tap("I already have an account")
        phone.type("E-mail", "paul@example.org")
        phone.tap("Forgot password?")
        phone.waitFor("Enter the code we sent to paul@example.org and choose a new password.")

        // The code is read from server.lastCode, so only the password form and the reset itself
        // are under test.
        phone.type("6-digit code", server.lastCode("paul@example.org"))
        phone.type("New password", "new-password-1")
        phone.type("Repeat the password", "new-password-2")
        assertTrue(phone.shows("The passwords don't match."))
        // With the repeat differing, the mismatch message shows at once and the button stays
        // disabled, checked before any tap.
        assertFalse(phone.enabled("Set new password"))
        phone.type("Repeat the password", "new-password-1")
        phone.tap("Set new password")
        phone.waitFor("Use this account on several devices?")
        phone.tap("Decide later")
        phone.waitFor("Family")
        assertNotNull(FamilyStore(app).getToken())

        // A login through AccountApi as another install with the old password must come back as
        // ConnectResult.Invalid.
        val old = runBlocking { AccountApi.login("paul@example.org", "old-password-1", "Tablet", null, "install-tablet") }
        assertTrue("the old password is gone: $old", old is ConnectResult.Invalid)
    }

    @Test fun aResetForAnUnknownAddressSaysSo() {
        val phone = Phone()
        phone.waitFor("Your family account")
        phone.tap("I already have an account")
        phone.type("E-mail", "nobody@example.org")
        phone.tap("Forgot password?")
        // Polls up to 10 seconds of wall time, 0.2 s per settle, for a text that starts with the
        // error heading and a newline. If it never comes, first throws and the test fails.
        val end = System.currentTimeMillis() + 10_000
        while (phone.texts().none { it.startsWith("The server answered with an error.\n") } && System.currentTimeMillis() < end) phone.settle(0.2)
        val shown = phone.texts().first { it.startsWith("The server answered with an error.\n") }
        assertTrue(shown, "No account uses this email address." in shown)
        // Still the sign-in step: no code was sent.
        assertTrue(phone.shows("Forgot password?"))
    }
}
