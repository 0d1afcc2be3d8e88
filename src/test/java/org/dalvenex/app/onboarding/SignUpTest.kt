package org.dalvenex.app.onboarding

import app.api.AccountApi
import app.api.ConnectResult
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** Creating the family account on the authentication screen: the e-mailed code, then the first session. */
@RunWith(AppTestRunner::class)
class SignUpTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before fun start() {
        Phone.reset()
        server = StandInServer.start()
        server.reset()
        // An organizer whose onboarding is done and who holds no session: the app opens on sign-in.
        ConfigStore(app).setRole("organizer")
        ConfigStore(app).setOnboardingComplete(true)
    }

    @Test fun anAccountIsCreatedWithTheEmailedCode() {
        val phone = Phone()
        phone.waitFor("Your family account")
        phone.type("E-mail", "nora@example.org")
        phone.type("Password (at least 8 characters)", "long-password-1")
        phone.type("Repeat the password", "long-password-1")
        phone.tap("Create account")
        phone.waitFor("We sent a 6-digit code to nora@example.org.")

        phone.type("6-digit code", if (server.lastCode("nora@example.org") == "000000") "111111" else "000000")
        phone.tap("Verify")
        phone.waitFor("That code is wrong or has expired.")

        phone.type("6-digit code", server.lastCode("nora@example.org"))
        phone.tap("Verify")
        // The account's first session: it has not chosen between one device and several yet.
        phone.waitFor("Use this account on several devices?")
        phone.tap("Several devices")
        phone.waitFor("Family")

        val token = FamilyStore(app).getToken()
        assertNotNull("the session is kept", token)
        // The account can sign in elsewhere now (several devices), with the password of the sign-up.
        val other = runBlocking { AccountApi.login("nora@example.org", "long-password-1", "Tablet", null, "install-tablet") }
        assertTrue("several devices: $other", other is ConnectResult.Ok)
    }

    @Test fun theFormChecksTheEmailAndThePasswords() {
        val phone = Phone()
        phone.waitFor("Your family account")
        // Nothing typed: the account can't be created.
        assertFalse(phone.enabled("Create account"))
        phone.type("E-mail", "nora@example.org")
        phone.type("Password (at least 8 characters)", "short")
        phone.type("Repeat the password", "short")
        assertFalse("a password under 8 characters", phone.enabled("Create account"))
        phone.type("Password (at least 8 characters)", "long-password-1")
        phone.type("Repeat the password", "long-password-2")
        assertTrue(phone.shows("The passwords don't match."))
        assertFalse(phone.enabled("Create account"))
        phone.type("E-mail", "  ")
        phone.type("Repeat the password", "long-password-1")
        assertFalse("a blank e-mail", phone.enabled("Create account"))
        // The server refuses an address that is no e-mail address.
        phone.type("E-mail", "nora-at-example")
        phone.tap("Create account")
        phone.waitFor("Enter a valid e-mail address.")
        assertEquals(null, FamilyStore(app).getToken())
    }
}
