/*
 * Runs a ChatSocketClient built on a phone's repository and a token, and checks when it reconnects
 * and when it stops. Successful connections are counted by the Connected events its repository
 * keeps in the event flow's replay cache. Timing is checked with wall-clock waits against the
 * backoff steps, with margins above each step's 20 % jitter. The tests reach into the client's
 * running, webSocket and reconnectAttempts fields, and one sets reconnectAttempts to pick a later
 * step.
 */
package org.dalvenex.app.chat

import app.api.ChatSocketClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.core.ChatProtocol.Credential
import org.dalvenex.app.core.ChatProtocol.Event
import org.dalvenex.app.testing.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/**
 * The chat socket's close rules against the server: 4401/4403 end the credential, any other close
 * or failure reconnects after 1 s, 2 s, 5 s, 15 s, then 30 s (each with up to 20 % jitter), and a
 * "connected" frame starts the steps over. The client reports to a phone's ChatRepository.
 */
@RunWith(AppTestRunner::class)
class ChatSocketTest {
    private val server = StandInServer.start()
    /**
     * A SupervisorJob keeps one failing client coroutine from cancelling the others; hangUp
     * cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val clients = mutableListOf<ChatSocketClient>()

    @Before fun clean() = server.reset()

    /**
     * Clients are closed before the scope is cancelled, so no reconnect is still waiting to run.
     */
    @After fun hangUp() {
        clients.forEach { it.close() }
        scope.cancel()
    }

    private fun client(phone: Phone, token: String = phone.token) =
        ChatSocketClient(Credential.User(token), phone.repo, scope).also { clients += it }

    /**
     * Counts the Connected events still in the repository's replay cache; the tests read it as the
     * number of successful connections so far.
     */
    private fun connects(phone: Phone) = phone.repo.events.replayCache.count { it is Event.Connected }

    @Test fun aRefusedCredentialEndsTheClientWithoutReconnecting() = runBlocking {
        // The token was never issued by the server, so the socket's credential is refused at once.
        val eve = Phone("eve", "no-such-session")
        val client = client(eve)
        client.open()
        eventually(what = "the refusal") { !client.running }
        // The first step waits at most 1.2 s with jitter, so any reconnect would have shown by
        // now.
        delay(1500) // longer than the first reconnect step
        assertNull(client.webSocket)
        assertFalse(client.closed)
        assertEquals(0, client.reconnectAttempts)
        assertEquals(0, connects(eve))
        assertFalse(eve.repo.connected.value)
    }

    @Test fun aLostConnectionComesBackAfterTheBackoffStep() = runBlocking {
        val ann = signIn(server, "ann")
        val client = client(ann)
        client.open()
        eventually(what = "connected") { connects(ann) == 1 }

        var start = System.currentTimeMillis()
        // Dropping the connection from the client side counts as an ordinary close, not a refusal.
        client.webSocket!!.cancel() // the connection breaks: attempt 0 waits 1 s (+ up to 20 %)
        eventually(what = "disconnected") { !ann.repo.connected.value }
        eventually(what = "reconnected") { connects(ann) == 2 }
        var waited = System.currentTimeMillis() - start
        // 1 s plus up to 20 % jitter is at most 1200 ms, and the upper bound leaves time for the
        // reconnect itself.
        assertTrue("reconnected after $waited ms", waited in 1000..2000)
        assertEquals(0, client.reconnectAttempts) // "connected" starts the steps over
        assertTrue(ann.repo.connected.value)

        // With the steps 1 s, 2 s, 5 s, index 2 picks 5 s, so the next wait is 5 to 6 s.
        client.reconnectAttempts = 2 // as after two failed attempts: the next waits 5 s
        start = System.currentTimeMillis()
        client.webSocket!!.cancel()
        // 8 s covers the 6 s worst case plus the connection.
        eventually(8_000, "reconnected again") { connects(ann) == 3 }
        waited = System.currentTimeMillis() - start
        assertTrue("reconnected after $waited ms", waited in 5000..7000)
    }

    @Test fun aServerRestartReconnectsOnceThenStopsOnTheRefusedSession() = runBlocking {
        val ann = signIn(server, "ann")
        val client = client(ann)
        client.open()
        eventually(what = "connected") { connects(ann) == 1 }
        val start = System.currentTimeMillis()
        server.reset() // closes with 1001 and forgets every session
        eventually(what = "the refusal after the reconnect") { !client.running }
        // At least the first 1 s step passed before the reconnect was tried and refused.
        assertTrue(System.currentTimeMillis() - start >= 1000)
        // One reconnect was tried and its session refused, so the count stays at 1 instead of
        // resetting as a "connected" frame would reset it.
        assertEquals(1, client.reconnectAttempts)
        assertNull(client.webSocket)
    }

    @Test fun aChatTurnedOffClosesWith4403AndEndsTheCredential() = runBlocking {
        val ann = signIn(server, "ann")
        val bob = signIn(server, "bob")
        family(ann, bob)
        val client = client(bob)
        client.open()
        eventually(what = "connected") { connects(bob) == 1 }
        ann.repo.setChatDisabled(bob.keyIn(ann), true)
        eventually(what = "the 4403 close") { !client.running }
        delay(1500)
        assertNull(client.webSocket)
        // No reconnect followed the 4403 close, so only the first connection was ever counted.
        assertEquals(1, connects(bob))
    }

    @Test fun aClosedClientStaysClosed() = runBlocking {
        val ann = signIn(server, "ann")
        val client = client(ann)
        client.open()
        eventually(what = "connected") { connects(ann) == 1 }
        client.close()
        // Once closed, the client takes no more frames.
        assertFalse(client.send("{\"command\":\"ping\",\"request_id\":1}"))
        delay(1500)
        // The count is still 1, so no reconnect followed close.
        assertEquals(1, connects(ann))
        assertFalse(client.closed)
        assertNull(client.webSocket)
    }
}
