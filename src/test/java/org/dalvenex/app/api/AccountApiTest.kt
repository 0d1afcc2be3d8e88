package org.dalvenex.app.api

import app.api.AccountApi
import app.api.AuthResult
import app.api.AuthResponse
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

@RunWith(AppTestRunner::class)
class AccountApiTest {
    private val server = StandInServer.start()

    @Before fun clean() = server.reset()

    @Test fun signUpThenVerifyWithTheMailedCode() = runBlocking {
        assertEquals(AuthResult.Ok, AccountApi.signUp("ann@example.org", "long-password-1"))
        val code = server.lastCode("ann@example.org")
        assertTrue(AccountApi.verifyCode("ann@example.org", code) is AuthResponse.Ok)
    }
}
