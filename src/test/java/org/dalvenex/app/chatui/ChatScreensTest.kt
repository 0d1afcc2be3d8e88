/*
 * Drives the chat screens end to end under Robolectric. Each test builds a family on the test
 * server through AccountApi and signIn. The other members each get a Phone with its own connected
 * ChatRepository. The test then writes a role, the onboarding flag and a token into ConfigStore
 * and FamilyStore before AppScreen starts MainActivity. The person on the screen acts only by
 * tapping and typing, while the other side is read or changed through its own repository, so each
 * check follows a screen action to another phone or back. The @Before and @After steps clear the
 * shared repository and close every connection and the activity.
 */
package org.dalvenex.app.chatui

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import app.api.AccountApi
import app.api.ChatThread
import app.api.CodedSyncError
import app.api.IssuedResult
import app.api.JoinedResult
import app.api.Success
import app.api.TokenOk
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.chat.FamilyStore
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.chat.Phone
import org.dalvenex.app.chat.signIn
import org.dalvenex.app.core.ChatProtocol
import org.dalvenex.app.testing.AppTestRunner
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/**
 * The chat screens from the app's start: Bob, a member of Ann's family, opens the app on his
 * phone (MainActivity; a member's home is the chat). Ann (and Carl) are on phones of their own
 * (a ChatRepository on its own storage), all against the server stand-in.
 */
@RunWith(AppTestRunner::class)
class ChatScreensTest {
    /**
     * reset() is called on it before each test, and the report test expects server.chatReports()
     * to hold exactly one entry, so that list must start empty.
     */
    private val server = StandInServer.start()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Collects every signed-in Phone so hangUp() can disconnect each repository; family() hands
     * out a copy made by toList().
     */
    private val phones = mutableListOf<Phone>()
    /**
     * Set only once a test starts the app, so hangUp() ends the activity's lifecycle only when
     * there is one.
     */
    private var screen: AppScreen? = null

    /**
     * ChatRepository.instance is shared by the whole process, so disconnecting and clearing it
     * keeps a previous test's repository and socket out of this test's app.
     */
    @Before fun clean() {
        server.reset()
        ChatRepository.instance?.disconnect()
        ChatRepository.instance = null
    }

    /**
     * Runs even after a failed test: each phone's socket is closed, the activity is paused,
     * stopped and destroyed, and the app's own repository is disconnected.
     */
    @After fun hangUp() {
        phones.forEach { it.repo.disconnect() }
        screen?.controller?.pause()?.stop()?.destroy()
        ChatRepository.instance?.disconnect()
    }

    /**
     * Ann organizes the family; Bob (signed in on this phone) and [others] join it; all but Bob
     * accepted the chat rules on their phones and are connected. Bob's app starts.
     */
    private fun family(vararg others: String): Pair<List<Phone>, AppScreen> = runBlocking {
        // Ann and the others become Phones; Bob gets only an account and a token, because his side
        // is the app itself, which reads that token from FamilyStore below.
        val ann = signIn(server, "ann")
        val rest = others.map { signIn(server, it) }
        phones += ann
        phones += rest
        server.createAccount("bob@example.org", "long-password-1")
        val bob = (AccountApi.login("bob@example.org", "long-password-1", "Bob's phone", null, null) as TokenOk).token
        // Ann creates the family, so every invite below is issued with her token; createFamily has
        // to succeed before any createInvite.
        assertTrue(AccountApi.createFamily("The family", ann.token) is app.api.CreatedResult)
        // One fresh invite code per joiner, with Bob joining first and then the others in argument
        // order.
        for (token in listOf(bob) + rest.map { it.token }) {
            val invite = AccountApi.createInvite(ann.token, false) as IssuedResult
            assertTrue(AccountApi.joinFamily(invite.code, token) is JoinedResult)
        }
        // Only the Phones accept the current rules version and connect; Bob is left out, which is
        // why the member tests reach the chat through acceptRules() on the screen. join() waits
        // for the acceptance before connect().
        for (p in phones) {
            p.repo.refreshTermsStatus()
            p.repo.acceptTerms(p.repo.termsStatus.value!!.version).join()
            p.repo.connect()
        }
        // As the member's onboarding and sign-in leave the stores.
        ConfigStore(app).setRole("member")
        ConfigStore(app).setOnboardingComplete(true)
        FamilyStore(app).store(bob)
        // The stores are written before AppScreen() is built, because its constructor sets up
        // MainActivity at once and the app reads them at start.
        phones.toList() to AppScreen().also { screen = it }
    }

    /** Bob accepts the chat rules and reaches the conversations. */
    private fun AppScreen.acceptRules() {
        // A member who has not accepted sees the rules first; after Accept, the list titled Chats
        // shows.
        waitForText("Chat rules")
        tap("Accept")
        waitForText("Chats")
    }

    /** Bob starts a conversation with [name] from his contacts. */
    private fun AppScreen.startDirectThread(name: String) {
        // Person is the icon name of the new-conversation button. The final wait needs the
        // composer's Message hint as well as the name, so it does not pass on the contact list,
        // where the name also shows.
        tap("Person")
        waitForText("New conversation")
        tap(name)
        waitFor("the conversation with $name") { shows("Message") && texts().contains(name) }
    }

    /**
     * Loads the thread's messages from the server with no cursor through this phone's repository;
     * the cast to Success fails the test on any error.
     */
    private fun Phone.messages(thread: String): List<ChatProtocol.ChatMessageData> = runBlocking {
        (repo.loadMessages(thread, null) as Success).value.messages
    }

    /**
     * refreshThreads runs first, so threads.value holds the server's current list and not an older
     * cached one.
     */
    private fun Phone.threads(): List<ChatThread> = runBlocking {
        repo.refreshThreads()
        repo.threads.value
    }

    /**
     * The repository getInstance gives for the app context, which these tests treat as the app
     * user's; clean() cleared the previous one.
     */
    private val bobsRepo get() = ChatRepository.getInstance(app)

    /**
     * Bob never accepted in family(), so the rules screen shows before any list; required == false
     * afterwards shows the acceptance reached his repository.
     */
    @Test fun theRulesComeFirstThenTheConversations() {
        val (_, bob) = family()
        bob.waitForText("Chat rules")
        assertFalse(bob.shows("Chats"))
        bob.tap("Accept")
        bob.waitForText("No conversations yet")
        assertEquals(false, bobsRepo.termsStatus.value?.required)
    }

    @Test fun aDirectConversationCarriesMessagesBothWaysAndShowsAnEdit() {
        val (phones, bob) = family()
        val ann = phones[0]
        bob.acceptRules()
        bob.startDirectThread("ann")

        bob.type("Message", "hello ann")
        bob.tap("Send")
        bob.waitForText("hello ann") // the message in Bob's conversation (the socket's echo)
        // After a send, the composer is emptied.
        assertEquals("", bob.field("Message").text.toString())
        // single() also proves that Bob's send created exactly one thread for Ann.
        val thread = ann.threads().single()
        assertEquals("direct", thread.threadType)
        // Polled through Bob's waitFor, so his main looper keeps running while Ann's phone is
        // queried.
        bob.waitFor("Ann to have Bob's message") { ann.messages(thread.id).firstOrNull()?.content == "hello ann" }
        assertEquals("bob", ann.messages(thread.id).first().senderName)

        // Ann answers; her message arrives on Bob's open conversation.
        runBlocking { assertTrue(ann.repo.sendMessage(thread.id, "hi bob", emptyList(), emptyList())) }
        bob.waitForText("hi bob")
        val texts = bob.texts()
        // views() walks the tree in order, so the older message must come before the newer one in
        // texts().
        assertTrue("the newest at the bottom: $texts", texts.indexOf("hello ann") < texts.indexOf("hi bob"))

        // Ann edits it; Bob sees the edit when he opens the conversation again.
        val sent = ann.messages(thread.id).first { it.content == "hi bob" }
        // The edit goes through Ann's repository; Bob leaves and reopens the conversation, so the
        // new text is checked on a fresh load.
        runBlocking { assertTrue(ann.repo.editMessage(sent.id, "hi bob, how are you?") is Success) }
        bob.back()
        bob.waitForText("Chats")
        bob.tap("ann")
        bob.waitForText("hi bob, how are you?")
        // Matching is on the exact text, so this proves the old wording no longer shows on its
        // own.
        assertFalse(bob.shows("hi bob"))
    }

    @Test fun anImageIsAttachedAndOpensInAViewer() {
        val (phones, bob) = family()
        val ann = phones[0]
        bob.acceptRules()
        bob.startDirectThread("ann")
        // 1200 by 900 pixels.
        val png = pngBytes(1200, 900)
        // Registers PickedPhotos under the test.photos authority, so the content URI the picker
        // returns resolves to it; the provider reads file only when the app queries or opens the
        // URI.
        Robolectric.setupContentProvider(PickedPhotos::class.java, "test.photos")
        PickedPhotos.file = File(app.filesDir, "IMG_0001.png").apply { writeBytes(png) }

        bob.tap("Add")
        bob.tap("Photo")
        // Robolectric records the picker it would have started; its intent is then answered with
        // the photo's URI, as a gallery would answer it.
        val picker = shadowOf(bob.activity).nextStartedActivityForResult
        assertNotNull("the photo picker was started", picker)
        assertEquals("android.provider.action.PICK_IMAGES", picker.intent.action)
        assertEquals("image/*", picker.intent.type)
        shadowOf(bob.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.photos/IMG_0001.png")))

        // Uploaded (re-encoded as JPEG), sent, echoed, downloaded and shown.
        bob.waitForText("Image", ms = 20_000)
        val thread = ann.threads().single()
        val attachment = ann.messages(thread.id).first().attachment
        assertNotNull(attachment)
        assertEquals("photo.jpg", attachment!!.fileName)
        assertEquals("image/jpeg", attachment.mime)
        // The server's bytes, fetched on Ann's phone, to compare with what the viewer reads.
        val uploaded = runBlocking { ann.repo.downloadAttachment(attachment.id) }!!

        bob.tap("Image")
        val view = shadowOf(app).nextStartedActivity
        assertNotNull("a viewer was started", view)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/jpeg", view.type)
        // The viewer gets a FileProvider URI under chat with the attachment id and file name, plus
        // the read grant so another app may open it.
        assertEquals(Uri.parse("content://org.dalvenex.app.fileprovider/chat/${attachment.id}/photo.jpg"), view.data)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading through the app's content resolver shows the provider serves the same bytes the
        // server stored.
        val opened = app.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() }
        assertArrayEquals("the viewer reads the attachment's bytes", uploaded, opened)
        assertEquals("photo.jpg", app.contentResolver.query(view.data!!, null, null, null, null)!!.use { it.moveToFirst(); it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) })

        // A picked photo that is gone before it is read: the upload ends with a message.
        PickedPhotos.file = File(app.filesDir, "IMG_0002.png")
        bob.tap("Add")
        bob.tap("Photo")
        val next = shadowOf(bob.activity).nextStartedActivityForResult
        shadowOf(bob.activity).receiveResult(next.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.photos/IMG_0002.png")))
        bob.waitForText("Couldn't load the attachment")
    }

    @Test fun aGroupIsCreatedRenamedGainsAMemberAndIsLeft() {
        val (phones, bob) = family("carl")
        val (ann, carl) = phones
        bob.acceptRules()
        bob.tap("Add")
        bob.waitForText("New group")
        // Before a name and a member are chosen, Create group is disabled; isEnabled reads its
        // click target.
        assertFalse("a group needs a name and members", bob.isEnabled("Create group"))
        bob.type("Group name", "Trip")
        // On this screen, tapping a contact selects it for the group.
        bob.tap("ann")
        bob.tap("Create group")
        // Both the title and the composer are required, and only the opened group shows both.
        bob.waitFor("the group's conversation") { bob.texts().contains("Trip") && bob.shows("Message") }
        val group = ann.threads().single()
        assertEquals("Trip", group.title)
        // Participants are cast to Participant to read display names; the creator is one of them.
        assertEquals(setOf("ann", "bob"), group.participants.map { (it as app.api.Participant).displayName }.toSet())

        bob.tap("Info")
        bob.waitForText("Group details")
        bob.type("Group name", "Summer trip")
        // Check is the icon name of the button that confirms the rename.
        bob.tap("Check")
        bob.waitFor("Ann to see the new name") { ann.threads().single().title == "Summer trip" }

        // Carl is offered (a contact not yet in the group); adding him reaches Carl's phone.
        assertTrue(bob.shows("carl"))
        // rowOf climbs from the carl label to the first ancestor that also holds an Add, so the
        // tap hits Carl's own Add and not another row's.
        bob.tap("Add", within = bob.rowOf("carl", "Add"))
        // Carl's threads are refreshed on each poll until the group's id appears.
        bob.waitFor("Carl in the group") { carl.threads().any { it.id == group.id } }
        assertEquals(setOf("ann", "bob", "carl"), ann.threads().single().participants.map { (it as app.api.Participant).displayName }.toSet())

        // Bob leaves: he is no longer a member for the others.
        bob.tap("Leave group")
        // OK confirms the leave dialog.
        bob.tap("OK")
        bob.waitFor("Bob out of the group") {
            ann.threads().single().participants.map { (it as app.api.Participant).displayName }.toSet() == setOf("ann", "carl")
        }
    }

    @Test fun aUserIsBlockedAndReported() {
        val (phones, bob) = family()
        val ann = phones[0]
        bob.acceptRules()
        bob.startDirectThread("ann")
        bob.type("Message", "see you")
        bob.tap("Send")
        bob.waitForText("see you")
        bob.back()

        bob.tap("Person")
        bob.waitForText("New conversation")
        // MoreVert is the icon name of the row's menu button.
        bob.tap("MoreVert", within = bob.rowOf("ann", "MoreVert"))
        bob.tap("Block")
        val thread = ann.threads().single()
        // Polled until Ann's HTTP send into the same thread is refused with the code blocked.
        bob.waitFor("Ann blocked") {
            runBlocking { ann.repo.sendMessageHttp(thread.id, "are you there?", null) as? CodedSyncError }?.code == "blocked"
        }

        bob.tap("MoreVert", within = bob.rowOf("ann", "MoreVert"))
        bob.tap("Report")
        // SPAM picks the reason; the note goes into the dialog's only unlabelled field.
        bob.tap("SPAM")
        bob.typeInLastField("sends adverts")
        bob.tap("OK")
        bob.waitFor("the report sent") { ShadowToast.getTextOfLatestToast() == "Report sent" }
        // Exactly one report on the server, holding reporter, subject, reason and note.
        assertEquals(listOf("bob about ann spam: sends adverts"), server.chatReports())

        // The conversation shows the block instead of the composer; unblocking brings it back.
        bob.back()
        bob.waitForText("Chats")
        bob.tap("ann")
        bob.waitForText("You blocked ann")
        assertFalse(bob.shows("Message"))
        // Here Check is the icon name of the unblock button.
        bob.tap("Check")
        bob.waitForText("Message")
        bob.waitFor("Ann unblocked") { runBlocking { ann.repo.sendMessageHttp(thread.id, "back again", null) } is Success }
    }

    @Test fun anEmptyMessageIsNotSentAndOfflineSendsFallBackOrKeepTheDraft() {
        val (phones, bob) = family()
        val ann = phones[0]
        bob.acceptRules()
        bob.startDirectThread("ann")
        val thread = ann.threads().single()

        // Only spaces: Send stays disabled, and nothing reaches Ann.
        bob.type("Message", "   ")
        assertFalse("nothing to send", bob.isEnabled("Send"))
        assertTrue(ann.messages(thread.id).isEmpty())

        // Without the live connection the message goes over HTTP.
        bob.waitFor("connected") { bob.shows("Connected") }
        bobsRepo.disconnect()
        bob.waitForText("Offline")
        bob.type("Message", "over http")
        bob.tap("Send")
        bob.waitFor("the draft cleared") { bob.field("Message").text.isEmpty() }
        bob.waitFor("Ann to have it") { ann.messages(thread.id).firstOrNull()?.content == "over http" }

        // Without the server at all, the message stays in the draft.
        server.stop()
        try {
            bob.type("Message", "nobody hears this")
            bob.tap("Send")
            // Send is enabled again once the attempt is over, which marks the end of the try.
            bob.waitFor("the send to end") { bob.isEnabled("Send") }
            assertEquals("nobody hears this", bob.field("Message").text.toString())
            // Counts one: the text in the field; a shown message with the same text would make
            // two.
            assertEquals("only in the draft, no message", 1, bob.texts().count { it == "nobody hears this" })
        } finally {
            StandInServer.start()
        }
    }

    @Test fun theOrganizerOpensTheChatFromTheDashboard() {
        // Here the app belongs to Ann as organizer, and Bob is a Phone who accepts the rules,
        // opens the direct thread by Ann's contact key and sends over HTTP before the app starts.
        val bob = runBlocking {
            server.createAccount("ann@example.org", "long-password-1")
            val ann = (AccountApi.login("ann@example.org", "long-password-1", "Ann's phone", null, null) as TokenOk).token
            assertTrue(AccountApi.createFamily("The family", ann) is app.api.CreatedResult)
            val bob = signIn(server, "bob").also { phones += it }
            val invite = AccountApi.createInvite(ann, false) as IssuedResult
            assertTrue(AccountApi.joinFamily(invite.code, bob.token) is JoinedResult)
            bob.repo.refreshTermsStatus()
            bob.repo.acceptTerms(bob.repo.termsStatus.value!!.version).join()
            bob.repo.refreshContacts()
            // refreshContacts runs first so contacts hold Ann; single fails unless her name
            // appears exactly once.
            val annKey = bob.repo.contacts.value.single { it.displayName == "ann" }.key
            val thread = (bob.repo.openDirectThread(annKey) as Success).value
            assertTrue(bob.repo.sendMessageHttp(thread.id, "hello ann", null) is Success)
            // As the organizer's onboarding and sign-in leave the stores.
            ConfigStore(app).setRole("organizer")
            ConfigStore(app).setOnboardingComplete(true)
            FamilyStore(app).store(ann)
            bob
        }
        val ann = AppScreen().also { screen = it }
        // The organizer's home is a dashboard; Chats opens the chat, where her own rules screen
        // comes first.
        ann.tap("Chats")
        ann.acceptRules()
        ann.tap("bob")
        ann.waitForText("hello ann")
        ann.type("Message", "hi bob")
        ann.tap("Send")
        val thread = bob.threads().single()
        ann.waitFor("Bob to have Ann's answer") { bob.messages(thread.id).firstOrNull()?.content == "hi bob" }
        // Back on the conversations, their arrow returns to the dashboard.
        ann.back()
        ann.waitForText("Chats")
        // The organizer turns Bob's chat off from her contacts' menu, then on again.
        ann.tap("Person")
        ann.tap("MoreVert", within = ann.rowOf("bob", "MoreVert"))
        ann.tap("Turn chat off")
        ann.waitForText("Chat turned off")
        // While chat is off, Bob's HTTP send is refused with chat_disabled.
        assertEquals("chat_disabled", (runBlocking { bob.repo.sendMessageHttp(thread.id, "still there?", null) } as? CodedSyncError)?.code)
        ann.tap("MoreVert", within = ann.rowOf("bob", "MoreVert"))
        ann.tap("Turn chat on")
        // Turning chat back on is checked by the off note going away.
        ann.waitFor("Bob's chat on") { !ann.shows("Chat turned off") }
        assertTrue(runBlocking { bob.repo.sendMessageHttp(thread.id, "back again", null) } is Success)
        ann.back()
        // ArrowBack is the up arrow's icon name; the dashboard shows Chats but no Person icon.
        ann.tap("ArrowBack")
        ann.waitFor("the dashboard") { ann.shows("Chats") && !ann.shows("Person") }
    }

    /** A PNG of [w]×[h] pixels, made without Android's graphics. */
    private fun pngBytes(w: Int, h: Int): ByteArray {
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        // Red grows with x and green with y, both scaled to 0–255, over a fixed blue; at x = 600
        // of 1200 the red is 600*255/1200 = 127.
        for (y in 0 until h) for (x in 0 until w) image.setRGB(x, y, (x * 255 / w shl 16) or (y * 255 / h shl 8) or 0x40)
        // ImageIO encodes the image as PNG bytes in memory.
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}

/** The photo picker's side: the picked photo, served by its provider as any gallery app would. */
class PickedPhotos : ContentProvider() {
    /**
     * Shared between the test and the provider instance Robolectric creates; a null file makes
     * query and openFile throw.
     */
    companion object {
        var file: File? = null
    }

    override fun onCreate() = true

    /**
     * Every URI is reported as PNG, whatever file is set.
     */
    override fun getType(uri: Uri) = "image/png"

    /**
     * One row with the file's name and length, whatever URI, projection or selection is asked for;
     * a missing file gives length 0.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val f = file!!
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(f.name, f.length())) }
    }

    /**
     * Opened read-only; a missing file makes open throw FileNotFoundException, which is how the
     * second pick fails.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file!!, ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * No writes: insert gives no URI, and delete and update change zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
