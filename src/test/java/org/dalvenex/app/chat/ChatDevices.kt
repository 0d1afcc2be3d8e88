package org.dalvenex.app.chat

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import app.api.AccountApi
import app.api.IssuedResult
import app.api.JoinedResult
import app.api.TokenOk
import app.api.CreatedResult
import app.chat.ChatRepository
import app.chat.FamilyStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/**
 * One phone of a test: its own storage (a context whose preferences carry the phone's name, so
 * that two signed-in accounts can live in one JVM as they would on two phones), the account's
 * session token saved the way the app saves it after sign-in (FamilyStore.store), and a
 * ChatRepository of its own (the repository reads its credential from those stores).
 */
class Phone(val name: String, val token: String) {
    val context: Context = PhoneContext(RuntimeEnvironment.getApplication(), name)
    val repo: ChatRepository

    init {
        FamilyStore(context).store(token)
        repo = ChatRepository(context)
    }

    /** This account's chat key, read from [other]'s contact list (where it shows under its name). */
    suspend fun keyIn(other: Phone): String {
        other.repo.refreshContacts()
        return other.repo.contacts.value.single { it.displayName == name }.key
    }
}

private class PhoneContext(base: Context, private val name: String) : ContextWrapper(base) {
    override fun getApplicationContext(): Context = this
    override fun getSharedPreferences(file: String, mode: Int): SharedPreferences =
        baseContext.getSharedPreferences("$name.$file", mode)
}

/** Accounts made through the app's own calls: created on the server, then signed in. */
suspend fun signIn(server: StandInServer, name: String): Phone {
    val email = "$name@example.org"
    server.createAccount(email, "long-password-1")
    val login = AccountApi.login(email, "long-password-1", "$name's phone", null, null)
    assertTrue("login: $login", login is TokenOk)
    return Phone(name, (login as TokenOk).token)
}

/** [organizer] makes a family and the others join it with the invite codes it issues. */
suspend fun family(organizer: Phone, vararg members: Phone) {
    assertTrue(AccountApi.createFamily("The family", organizer.token) is CreatedResult)
    for (member in members) {
        val invite = AccountApi.createInvite(organizer.token, false)
        assertTrue("invite: $invite", invite is IssuedResult)
        assertTrue(AccountApi.joinFamily((invite as IssuedResult).code, member.token) is JoinedResult)
    }
}

/** Waits (up to [ms]) until [condition] holds. */
suspend fun eventually(ms: Long = 10_000, what: String = "condition", condition: suspend () -> Boolean) {
    try {
        withTimeout(ms) { while (!condition()) delay(20) }
    } catch (e: Exception) {
        throw AssertionError("timed out waiting for $what", e)
    }
}
