/*
 * Drives ChatRepository end to end against a StandInServer, with each account on a phone that
 * keeps its own storage and session token. Most tests use the same setup: sign in fresh accounts,
 * join them into one family, accept the chat terms, then call the repository over HTTP or its
 * socket and check what the server returns. The HTTP checks need no socket, while receipts, acks
 * and incoming messages are read from each repository's events after connect has waited for its
 * connected flag. The server is reset before each test, and every phone made through phone() is
 * disconnected after it.
 */
package org.dalvenex.app.chat

import app.api.ChatThread
import app.api.CodedSyncError
import app.api.ReportReason
import app.api.Success
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import org.dalvenex.app.core.ChatProtocol.Event
import org.dalvenex.app.testing.AppTestRunner
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** The chat jobs through ChatRepository, two signed-in accounts (two phones) against the server. */
@RunWith(AppTestRunner::class)
class ChatRepositoryTest {
    private val server = StandInServer.start()
    /**
     * Every phone made through phone() is kept here so that hangUp can disconnect each
     * repository's socket, even when a test fails partway.
     */
    private val phones = mutableListOf<Phone>()

    /**
     * Resetting before each test means no accounts, families or sessions carry over from an
     * earlier test.
     */
    @Before fun clean() = server.reset()

    @After fun hangUp() = phones.forEach { it.repo.disconnect() }

    /**
     * Signs in through the app's own account calls and registers the phone for hangUp in one step.
     */
    private suspend fun phone(name: String) = signIn(server, name).also { phones += it }

    private suspend fun acceptTerms(p: Phone) {
        // termsStatus is only read after this refresh, so the non-null assertion below fails the
        // test if the refresh left it empty.
        p.repo.refreshTermsStatus()
        // join waits for the acceptance job, so calls made after this helper already count the
        // terms as accepted.
        p.repo.acceptTerms(p.repo.termsStatus.value!!.version).join()
    }

    /** Ann organizes a family that Bob joins; both accepted the chat terms. */
    private suspend fun annAndBob(): Pair<Phone, Phone> {
        val ann = phone("ann")
        val bob = phone("bob")
        // The family is made before the terms are accepted, and each phone then sees the other in
        // its contact list, which keyIn depends on.
        family(ann, bob)
        acceptTerms(ann)
        acceptTerms(bob)
        return ann to bob
    }

    /**
     * The other account's key is read from the opener's own contact list; any result other than
     * Success makes the cast throw and fails the test.
     */
    private suspend fun directThread(from: Phone, to: Phone): ChatThread =
        (from.repo.openDirectThread(to.keyIn(from)) as Success).value

    private suspend fun connect(vararg ps: Phone) {
        for (p in ps) {
            // connect only starts the socket, so each phone is polled until its connected flag
            // turns true before the next one connects.
            p.repo.connect()
            eventually(what = "${p.name} connected") { p.repo.connected.value }
        }
    }

    @Test fun connectsWithTheSessionTokenAndLearnsItsOwnKey() = runBlocking {
        val (ann, bob) = annAndBob()
        connect(ann)
        // The key the socket reports for Ann must match the key Bob's contact list shows under her
        // name.
        assertEquals(ann.keyIn(bob), ann.repo.currentUserId.value)
    }

    @Test fun theTermsMustBeAcceptedBeforeWriting() = runBlocking {
        val ann = phone("ann")
        val bob = phone("bob")
        family(ann, bob)
        ann.repo.refreshTermsStatus()
        assertEquals(true, ann.repo.termsStatus.value?.required)
        val refused = ann.repo.openDirectThread(bob.keyIn(ann))
        // Without accepting the terms, opening a thread is refused with the "terms_required" code
        // rather than thrown.
        assertEquals("terms_required", (refused as CodedSyncError).code)
        ann.repo.acceptTerms(ann.repo.termsStatus.value!!.version).join()
        // No refresh comes between, so acceptTerms itself must update termsStatus.
        assertEquals(false, ann.repo.termsStatus.value?.required)
        assertTrue(ann.repo.openDirectThread(bob.keyIn(ann)) is Success)
    }

    @Test fun startsADirectThreadAndAGroup() = runBlocking {
        val (ann, bob) = annAndBob()
        val bobKey = bob.keyIn(ann)
        val direct = directThread(ann, bob)
        assertEquals("direct", direct.threadType)
        assertEquals(direct.id, directThread(ann, bob).id) // the same pair gets the same thread
        val group = (ann.repo.startGroup("Trip", listOf(bobKey)) as Success).value
        assertEquals("group", group.threadType)
        assertEquals("Trip", group.title)
        // Ann started the group, so the returned thread lets her manage it.
        assertTrue(group.canManage)
        val renamed = (ann.repo.renameThread(group.id, "Summer trip") as Success).value
        assertEquals("Summer trip", renamed.title)
    }

    @Test fun listsTheThreadsItTakesPartIn() = runBlocking {
        val (ann, bob) = annAndBob()
        val direct = directThread(ann, bob)
        // Sent over HTTP, with no socket open, so Bob only learns of it from refreshThreads.
        assertTrue(ann.repo.sendMessageHttp(direct.id, "first", null) is Success)
        ann.repo.startGroup("Trip", listOf(bob.keyIn(ann)))
        bob.repo.refreshThreads()
        val threads = bob.repo.threads.value
        assertEquals(setOf("direct", "group"), threads.map { it.threadType }.toSet())
        val listed = threads.single { it.id == direct.id }
        // One message from Ann that Bob has not read gives an unread count of 1.
        assertEquals(1, listed.unread)
        assertEquals("first", listed.lastMessage?.content)
    }

    @Test fun aMessageTravelsBetweenTwoAccountsOverTheSocket() = runBlocking {
        val (ann, bob) = annAndBob()
        val thread = directThread(ann, bob)
        connect(ann, bob)
        // true means the socket accepted the send; the ack below carries the stored message.
        assertTrue(ann.repo.sendMessage(thread.id, "hello bob", emptyList(), emptyList()))
        val ack = withTimeout(10_000) { ann.repo.events.first { it is Event.SendAck } as Event.SendAck }
        assertEquals("hello bob", ack.message?.content) // the socket took it, not the HTTP fallback
        val received = withTimeout(10_000) { bob.repo.events.first { it is Event.MessageReceived } as Event.MessageReceived }
        assertEquals("hello bob", received.message.content)
        // The sender key on Bob's side is Ann's own key as the socket reported it to her.
        assertEquals(ann.repo.currentUserId.value, received.message.senderKey)
        assertEquals(thread.id, received.message.threadId)
    }

    @Test fun editsAMessageAndMarksItRead() = runBlocking {
        val (ann, bob) = annAndBob()
        val thread = directThread(ann, bob)
        // The misspelled text is sent first so that the edit below has a visible change to make.
        val sent = (ann.repo.sendMessageHttp(thread.id, "helo", null) as Success).value
        val edited = (ann.repo.editMessage(sent.id, "hello") as Success).value
        assertEquals("hello", edited.content)
        val page = (bob.repo.loadMessages(thread.id, null) as Success).value
        assertEquals("hello", (page.messages.first() as org.dalvenex.app.core.ChatProtocol.ChatMessageData).content)
        bob.repo.refreshThreads()
        // Before markRead, Bob's only thread still counts the sent message as unread.
        assertEquals(1, bob.repo.threads.value.single().unread)
        // The read receipt comes to Ann as a socket event, so both phones must be connected before
        // Bob marks the message read.
        connect(ann, bob)
        bob.repo.markRead(thread.id, sent.id)
        val receipt = withTimeout(10_000) { ann.repo.events.first { it is Event.ReadReceipt } as Event.ReadReceipt }
        assertEquals(bob.repo.currentUserId.value, receipt.readerKey)
        bob.repo.refreshThreads()
        assertEquals(0, bob.repo.threads.value.single().unread)
    }

    @Test fun uploadsAndDownloadsAnAttachment() = runBlocking {
        val (ann, bob) = annAndBob()
        val thread = directThread(ann, bob)
        // 7 is odd, so within the first 256 indices it*7 passes every residue modulo 256, and 5000
        // bytes cover all of them.
        val bytes = ByteArray(5000) { (it * 7).toByte() } // every byte value, CR and LF included
        val attachment = (ann.repo.uploadAttachment(thread.id, bytes, "notes.bin", "application/octet-stream") as Success).value
        assertEquals(5000, attachment.size)
        assertEquals("notes.bin", attachment.fileName)
        connect(ann)
        // A message with empty text that only carries the uploaded attachment id.
        assertTrue(ann.repo.sendMessage(thread.id, "", listOf(attachment.id), emptyList()))
        // Delivery over the socket is asynchronous, so Bob's first page is polled until its first
        // message carries the attachment.
        eventually(what = "the attachment message") {
            ((bob.repo.loadMessages(thread.id, null) as Success).value.messages.firstOrNull() as? org.dalvenex.app.core.ChatProtocol.ChatMessageData)
                ?.attachment?.id == attachment.id
        }
        assertArrayEquals(bytes, bob.repo.downloadAttachment(attachment.id))
    }

    @Test fun blocksUnblocksAndReports() = runBlocking {
        val (ann, bob) = annAndBob()
        val bobKey = bob.keyIn(ann)
        val thread = directThread(ann, bob)
        assertTrue(ann.repo.blockUser(bobKey) is Success)
        ann.repo.refreshBlocked()
        assertEquals(setOf(bobKey), ann.repo.blockedIds.value)
        // While Bob is blocked, Ann's HTTP send is refused with the "blocked" code.
        assertEquals("blocked", (ann.repo.sendMessageHttp(thread.id, "hi", null) as CodedSyncError).code)
        assertTrue(ann.repo.unblockUser(bobKey) is Success)
        ann.repo.refreshBlocked()
        assertEquals(emptySet<String>(), ann.repo.blockedIds.value)
        // After unblocking, the same send to the same thread succeeds.
        assertTrue(ann.repo.sendMessageHttp(thread.id, "hi", null) is Success)

        assertTrue(ann.repo.reportUser(bobKey, ReportReason.SPAM, "adverts") is Success)
        // Bob's message gives Ann something of his to report.
        val fromBob = (bob.repo.sendMessageHttp(thread.id, "buy now", null) as Success).value
        assertTrue(ann.repo.reportMessage(fromBob.id, ReportReason.HARASSMENT, "") is Success)
        assertTrue(bob.repo.reportMessage(fromBob.id, ReportReason.OTHER, "") is CodedSyncError) // not one's own
    }

    @Test fun theOrganizerTurnsAMembersChatOffAndOnAgain() = runBlocking {
        val (ann, bob) = annAndBob()
        val bobKey = bob.keyIn(ann)
        connect(bob)
        // Ann is the organizer here, so she can turn chat off for Bob by his key.
        assertTrue(ann.repo.setChatDisabled(bobKey, true) is Success)
        // Turning chat off closes Bob's open socket, so his connected flag drops.
        eventually(what = "bob's socket closed") { !bob.repo.connected.value }
        bob.repo.refreshThreads()
        // After the refresh, Bob's repository shows chat as unavailable.
        assertTrue(bob.repo.chatUnavailable.value)
        assertTrue(ann.repo.setChatDisabled(bobKey, false) is Success)
        bob.repo.refreshThreads()
        // Turning chat back on clears the flag at the next refresh.
        assertFalse(bob.repo.chatUnavailable.value)
        connect(bob) // the refused session was dropped, so this builds a new one
    }
}
