/*
 * Drives the app's account calls against the test server and checks the results its auth rules
 * produce. Each test signs up or signs in through AccountApi or ApiClient and reads the mailed
 * codes back with lastCode. It then casts each answer to the expected result class, so a wrong
 * outcome fails at the cast rather than at an assertion. The server is reset before each test, so
 * the same emails can be reused and no session carries over.
 */
package org.dalvenex.app.api

import app.api.AccountApi
import app.api.ApiClient
import app.api.AuthError
import app.api.AuthMode
import app.api.AuthResponse
import app.api.AuthResult
import app.api.AuthResultSuccess
import app.api.ConnectResult
import app.api.FetchResult
import app.api.RoomUseCases
import app.api.VerifiedResult
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** Sign-up, code sign-in, login and the session limit, password reset, /api/me (sessions and deletion: family/FamilyAccountTest). */
@RunWith(AppTestRunner::class)
class AuthApiTest {
    private val server = StandInServer.start()

    @Before fun clean() = server.reset()

    /**
     * Before verification, login answers Invalid. Only after verifyCode with the code the server
     * last mailed does login succeed, and a fresh sign-in reports multi-device as not chosen.
     */
    @Test fun signUpThenVerifyWithTheMailedCodeThenLogIn() = runBlocking {
        assertEquals(AuthResult.Ok, AccountApi.signUp("ann@example.org", PASSWORD))
        assertTrue(AccountApi.login("ann@example.org", PASSWORD, "Pixel", null, null) is ConnectResult.Invalid)
        assertEquals(AuthResponse.Ok, AccountApi.verifyCode("ann@example.org", server.lastCode("ann@example.org")))
        val ok = AccountApi.login("ann@example.org", PASSWORD, "Pixel", null, "i1") as ConnectResult.Ok
        assertTrue(ok.token.isNotEmpty())
        assertEquals(false, ok.multiDeviceChosen)
    }

    /**
     * The email carries spaces on both sides and the code a leading space. The test passes only if
     * they are trimmed before the server matches them, and the token must then read back the
     * trimmed email.
     */
    @Test fun emailCodeSignInGivesASessionToken() = runBlocking {
        assertEquals(AuthResultSuccess, ApiClient.requestOtp(AuthMode.VERIFY, "  bob@example.org "))
        val verified = ApiClient.verifyOtp("bob@example.org", " " + server.lastCode("bob@example.org")) as VerifiedResult
        val me = AccountApi.fetchAccount(verified.token) as RoomUseCases.Ok
        assertEquals("bob@example.org", me.me.email)
    }

    /**
     * The limit is one session. A second install ("tablet") gets SessionLimit with limit 1, while
     * the same install ("phone") replaces its own session, so the first token turns Unauthorized.
     * Turning multi-device on with the new token lets the tablet in.
     */
    @Test fun signInStopsAtTheSessionLimitUntilMultiDeviceIsOn() = runBlocking {
        val first = signedIn(server, "ann@example.org", install = "phone")
        assertEquals(1, (AccountApi.login("ann@example.org", PASSWORD, "Tablet", null, "tablet") as ConnectResult.SessionLimit).limit)
        // The same install signs in again in place of its old session.
        val second = (AccountApi.login("ann@example.org", PASSWORD, "Pixel", null, "phone") as ConnectResult.Ok).token
        assertTrue(AccountApi.fetchAccount(first) is RoomUseCases.Unauthorized)
        val on = AccountApi.setMultiDevice(second, true) as FetchResult.Ok
        assertEquals(true, on.enabled)
        val tablet = AccountApi.login("ann@example.org", PASSWORD, "Tablet", null, "tablet") as ConnectResult.Ok
        assertTrue(tablet.multiDeviceChosen)
    }

    /**
     * With the phone and the tablet both signed in, turning multi-device off from the phone
     * reports exactly one revoked session. That is the tablet's, whose token then no longer reads
     * the account.
     */
    @Test fun multiDeviceOffRevokesTheOtherSessions() = runBlocking {
        val phone = signedIn(server, "ann@example.org", install = "phone")
        AccountApi.setMultiDevice(phone, true)
        val tablet = (AccountApi.login("ann@example.org", PASSWORD, "Tablet", null, "tablet") as ConnectResult.Ok).token
        val off = AccountApi.setMultiDevice(phone, false) as FetchResult.Ok
        assertEquals(false to 1, off.enabled to off.revoked)
        assertTrue(AccountApi.fetchAccount(tablet) is RoomUseCases.Unauthorized)
    }

    /**
     * resetPassword answers AuthError.Ok carrying a new session token. The reset ends the old
     * session, and afterwards only the new password logs in.
     */
    @Test fun passwordResetWithTheMailedCodeSignsInWithTheNewPassword() = runBlocking {
        val old = signedIn(server, "ann@example.org")
        // No app call asks for a reset code yet (AuthMode has only VERIFY): the server's route.
        serverRoute("/api/auth/reset-code", "POST", null, JSONObject().put("email", "ann@example.org"))
        val reset = AccountApi.resetPassword("ann@example.org", server.lastCode("ann@example.org"), "new-password-2", "Pixel", null, "p")
        assertTrue((reset as AuthError.Ok).token.isNotEmpty())
        assertTrue(AccountApi.fetchAccount(old) is RoomUseCases.Unauthorized)
        assertTrue(AccountApi.fetchAccount(reset.token) is RoomUseCases.Ok)
        assertEquals(ConnectResult.Invalid, AccountApi.login("ann@example.org", PASSWORD, "Pixel", null, "p"))
        assertTrue(AccountApi.login("ann@example.org", "new-password-2", "Pixel", null, "p") is ConnectResult.Ok)
    }

    /**
     * registerDevice returns the new device id, asserted non-null with !!. The account read back
     * lists exactly that one device and no membership, and fetchMe returns the same email.
     */
    @Test fun meReadsTheAccountAndItsDevices() = runBlocking {
        val token = signedIn(server, "ann@example.org")
        val id = AccountApi.registerDevice("Pixel 8", "android", token, "install-1")!!
        val me = (AccountApi.fetchAccount(token) as RoomUseCases.Ok).me
        assertEquals("ann@example.org", me.email)
        assertNull(me.membership)
        assertEquals(listOf(id to "Pixel 8"), (me.devices as List<*>).map { (it as app.api.MeDevice).id to it.label })
        assertEquals(me.email, AccountApi.fetchMe(token)?.email)
    }
}
