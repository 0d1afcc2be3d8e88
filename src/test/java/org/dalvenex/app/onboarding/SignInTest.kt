/*
 * Checks signing in to an existing family account through Phone. It covers the first session's
 * choice between one device and several, the refusal when the account's session is already taken,
 * and the wrong-password limit. @Before creates one account and marks the install as an onboarded
 * organizer. signInScreen opens the sign-in step each test starts from. Results are read from
 * FamilyStore's token and from AccountApi calls made as another device.
 */
package org.dalvenex.app.onboarding

import app.api.AccountApi
import app.api.ConnectResult
import app.api.ErrorResult
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** Signing in to the family account: the multi-device step of a first session, the session limit. */
@RunWith(AppTestRunner::class)
class SignInTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before fun start() {
        Phone.reset()
        server = StandInServer.start()
        server.reset()
        server.createAccount("olga@example.org", "long-password-1")
        ConfigStore(app).setRole("organizer")
        ConfigStore(app).setOnboardingComplete(true)
    }

    private fun signInScreen(): Phone {
        val phone = Phone()
        phone.waitFor("Your family account")
        phone.tap("I already have an account")
        // "Forgot password?" appears only on the sign-in step, so waiting for it confirms the
        // switch from the sign-up form.
        phone.waitFor("Forgot password?")
        return phone
    }

    @Test fun aFirstSessionChoosesOnlyThisDevice() {
        val phone = signInScreen()
        phone.type("E-mail", "olga@example.org")
        phone.type("Password", "long-password-1")
        phone.tap("Sign in")
        phone.waitFor("Use this account on several devices?")
        // The token is written only after the device choice, not when the password is accepted.
        assertNull("no session is kept before the choice", FamilyStore(app).getToken())
        phone.tap("Only this device")
        phone.waitFor("Family")
        val token = FamilyStore(app).getToken()
        assertNotNull(token)
        // One device only: the server lists the one session and allows no second.
        val sessions = runBlocking { AccountApi.listSessions(token!!) }
        // The new token is accepted by the server: listing its sessions answers ErrorResult.Ok.
        assertTrue("$sessions", sessions is ErrorResult.Ok)
        val other = runBlocking { AccountApi.login("olga@example.org", "long-password-1", "Tablet", null, "install-tablet") }
        // After "Only this device", a login as another install must be refused with SessionLimit.
        assertTrue("a second device is refused: $other", other is app.api.SessionLimit)
    }

    @Test fun theSessionLimitIsShown() {
        // Another phone holds the account's one session (the account allows one device).
        val other = runBlocking { AccountApi.login("olga@example.org", "long-password-1", "Other phone", null, "install-other") }
        assertTrue("$other", other is ConnectResult.Ok)
        val phone = signInScreen()
        phone.type("E-mail", "olga@example.org")
        phone.type("Password", "long-password-1")
        phone.tap("Sign in")
        phone.waitFor("This account is already signed in on as many devices as it allows (1). Sign out on another device, or let the account use several devices there.")
        // The refused sign-in leaves no token, and the Sign in button is still shown.
        assertNull(FamilyStore(app).getToken())
        assertTrue(phone.shows("Sign in"))
    }

    @Test fun aWrongPasswordAndThenTooManyAttempts() {
        val phone = signInScreen()
        // Nothing typed: no sign-in.
        assertFalse(phone.enabled("Sign in"))
        phone.type("E-mail", "olga@example.org")
        assertFalse("no password", phone.enabled("Sign in"))
        phone.type("Password", "wrong-password")
        phone.tap("Sign in")
        phone.waitFor("Wrong e-mail or password.")
        // The server counts the failures: past five it asks to wait.
        repeat(4) {
            phone.tap("Sign in")
            phone.settle(0.5)
        }
        phone.tap("Sign in")
        val wait = Regex("Too many attempts\\. Wait (\\d+) seconds and try again\\.")
        val end = System.currentTimeMillis() + 10_000
        // Polls up to 10 seconds of wall time for the wait message; first below then fails the
        // test if it never came.
        while (phone.texts().none { wait.matches(it) } && System.currentTimeMillis() < end) phone.settle(0.2)
        val shown = phone.texts().first { wait.matches(it) }
        // The seconds captured by the regex group must be positive.
        assertTrue(shown, wait.find(shown)!!.groupValues[1].toInt() > 0)
        assertEquals(null, FamilyStore(app).getToken())
    }
}
