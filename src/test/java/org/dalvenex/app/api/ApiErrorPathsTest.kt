package org.dalvenex.app.api

import app.api.AccountApi
import app.api.ApiClient
import app.api.ApiFailure
import app.api.ApiRequests
import app.api.AuthError
import app.api.AuthMode
import app.api.AuthResponse
import app.api.AuthResult
import app.api.ChatResult
import app.api.ChatStatus
import app.api.ChildCreationUnauthorized
import app.api.ConnectResult
import app.api.DecisionRejected
import app.api.EmailUnavailable
import app.api.ErrorResult
import app.api.Failed
import app.api.Failure
import app.api.LeaveOutcome
import app.api.MembershipResult
import app.api.RoomUseCases
import app.api.Unauthorized
import app.api.childCreator
import app.api.decisionSubmitter
import app.api.deleteDeviceCall
import app.api.deletePairedDeviceCall
import app.api.setLocationSharingCall
import app.api.timeRequestSender
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.core.SyncOutcome
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** The statuses the app maps: 400 field errors, 401, 404, 409, 429 with Retry-After, 503 mail down, and no answer. */
@RunWith(AppTestRunner::class)
class ApiErrorPathsTest {
    private val server = StandInServer.start()

    /**
     * The server is reset before each test, so accounts and limits from one test do not carry into
     * the next.
     */
    @Before fun clean() = server.reset()

    @Test fun fieldErrorsOf400() = runBlocking {
        assertEquals(AuthResult.InvalidEmail, AccountApi.signUp("not-an-address", PASSWORD))
        val weak = AccountApi.signUp("ann@example.org", "short") as AuthResult.InvalidPassword
        assertEquals("This password is too short. It must contain at least 8 characters.", weak.message)
        // A wrong code on sign-up verification is Invalid, but the same wrong code on a password
        // reset is InvalidCode.
        assertEquals(AuthResponse.Invalid, AccountApi.verifyCode("ann@example.org", "000000"))
        signedIn(server, "bob@example.org")
        assertEquals(AuthError.InvalidCode, AccountApi.resetPassword("bob@example.org", "000000", "new-password-2", "Pixel", null, null))
        // With the same wrong code, a four-character password gives InvalidPassword, so the
        // password rule is reported before the code.
        assertTrue(AccountApi.resetPassword("bob@example.org", "000000", "1234", "Pixel", null, null) is AuthError.InvalidPassword)
    }

    /**
     * The same bad token is sent to every authenticated call, and each maps 401 to its own result;
     * fetchPolicy reads it as Unpaired.
     */
    @Test fun unauthorizedTokensOf401() = runBlocking {
        val bad = "not-a-token"
        assertEquals(RoomUseCases.Unauthorized, AccountApi.fetchAccount(bad))
        assertEquals(ErrorResult.Unauthorized, AccountApi.listSessions(bad))
        assertEquals(MembershipResult.Unauthorized, AccountApi.joinFamily("ABCDEFGH", bad))
        assertEquals(ChildCreationUnauthorized, childCreator("Mia", "6-9", true, bad))
        assertEquals(DecisionRejected, decisionSubmitter(true, null, 1, 1, bad))
        assertEquals(Unauthorized, setLocationSharingCall(1, true, bad))
        assertEquals(SyncOutcome.Unpaired, ApiRequests.fetchPolicy(bad, null))
        // deleteDeviceCall returns true on 401, so a rejected token still counts as the device
        // deleted.
        assertTrue(deleteDeviceCall(bad))
    }

    @Test fun notFoundOf404() = runBlocking {
        assertEquals(AuthError.NoAccount, AccountApi.resetPassword("nobody@example.org", "000000", "new-password-2", "Pixel", null, null))
        val token = signedIn(server, "ann@example.org")
        assertEquals("no family to leave counts as left", LeaveOutcome.Ok, AccountApi.leaveFamily(token))
        assertEquals(ApiFailure("Server answered HTTP 404 — Not found."), deletePairedDeviceCall(999, token))
    }

    @Test fun conflictsOf409() = runBlocking {
        val token = signedIn(server, "ann@example.org")
        AccountApi.createFamily("Hill", token)
        val again = AccountApi.createFamily("Dale", token) as ChatResult.Failure
        // The detail appends the server's error code in parentheses after its message.
        assertEquals("Server answered HTTP 409 — You are already in a family. (already_member)", again.detail)
        val (device, _) = pairDevice(token, newChild(token))
        timeRequestSender(30, "2025-03-01", device)
        // The first request for a date takes it, so a second request from that device for the same
        // date is a TimeRequestConflict.
        assertEquals(ChatStatus.TimeRequestConflict, timeRequestSender(10, "2025-03-01", device))
    }

    @Test fun rateLimitOf429CarriesRetryAfterAndEndsWithTheWindow() = runBlocking {
        server.createAccount("ann@example.org", PASSWORD)
        // Five wrong passwords reach the limit, after which even the right password is refused
        // with a Retry-After of 1 to 60 seconds.
        repeat(5) { assertEquals(ConnectResult.Invalid, AccountApi.login("ann@example.org", "wrong-password", "Pixel", null, null)) }
        val limited = AccountApi.login("ann@example.org", PASSWORD, "Pixel", null, null) as ConnectResult.RateLimited
        assertTrue("Retry-After ${limited.retryAfter}", limited.retryAfter!! in 1..60)
        // Advancing the server clock by exactly Retry-After seconds ends the window, and the same
        // login then succeeds.
        server.advanceClock(limited.retryAfter!!.toLong())
        assertTrue(AccountApi.login("ann@example.org", PASSWORD, "Pixel", null, null) is ConnectResult.Ok)
    }

    @Test fun mailDownIs503EmailUnavailable() = runBlocking {
        server.setMailAvailable(false)
        assertEquals(AuthResult.EmailUnavailable, AccountApi.signUp("ann@example.org", PASSWORD))
        assertEquals(EmailUnavailable, ApiClient.requestOtp(AuthMode.VERIFY, "ann@example.org"))
    }

    @Test fun noAnswerIsATransportFailureOnEveryTransport() = runBlocking {
        // Once the server is stopped, each transport reports "No response" instead of throwing,
        // and checkVersion gives null, which leaves StartupSync with no version gate.
        server.stop()
        try {
            // DroidTransport (AccountApi), the HttpRequest block (ApiClient, childCreator…), httpRequest (policy, *Call).
            val signUp = AccountApi.signUp("ann@example.org", PASSWORD) as AuthResult.Transport
            assertTrue(signUp.detail, signUp.detail.startsWith("No response — "))
            assertTrue(childCreator("Mia", "6-9", true, "t") is Failure)
            assertNull(ApiClient.checkVersion("1.0.2"))
            assertEquals(SyncOutcome.TransportNoop, ApiRequests.fetchPolicy("t", null))
            assertTrue((deletePairedDeviceCall(1, "t") as ApiFailure).detail.startsWith("No response — "))
        } finally {
            // Restarting in finally keeps a failed assertion from leaving the server down for
            // later tests.
            StandInServer.start()
        }
        val token = signedIn(StandInServer.start(), "ann@example.org")
        assertTrue("the restarted server answers", AccountApi.fetchAccount(token) is RoomUseCases.Ok)
    }
}
