package org.dalvenex.app.family

import android.content.ClipboardManager
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import app.api.AccountApi
import app.api.AuthSession
import app.api.ConnectResult
import app.api.ErrorResult
import app.api.MembershipResult
import app.api.RoomUseCases
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.api.PASSWORD
import org.dalvenex.app.api.family
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.chatui.AppScreen
import org.dalvenex.app.testing.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** The account's part of the family screen, from the app's start against the server stand-in. */
@RunWith(AppTestRunner::class)
class FamilyAccountTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for every test, so start runs once per test and reset then
     * clears its data.
     */
    private val server = StandInServer.start()
    private val screens = mutableListOf<AppScreen>()

    /**
     * Disconnects and clears the shared repository, so one test's connection cannot carry into the
     * next.
     */
    @Before fun clean() {
        server.reset()
        ChatRepository.instance?.disconnect()
        ChatRepository.instance = null
    }

    /**
     * Takes every screen through pause, stop and destroy, in lifecycle order.
     */
    @After fun close() = screens.forEach { it.controller.pause().stop().destroy() }

    /** The app opened on a phone signed in with [token]; a member goes on to the family screen. */
    private fun open(role: String, token: String): AppScreen {
        ConfigStore(app).setRole(role)
        ConfigStore(app).setOnboardingComplete(true)
        FamilyStore(app).store(token)
        // The stores are written before AppScreen is built, so the app starts already signed in
        // with that role.
        return AppScreen().also { screens += it; if (role == "member") it.tap("Family") }
    }

    /**
     * The cast throws if the account fetch did not return RoomUseCases.Ok. A null result means the
     * account belongs to no family.
     */
    private fun membership(token: String) = runBlocking { (AccountApi.fetchAccount(token) as RoomUseCases.Ok).me.membership }

    @Test fun anOrganizerCreatesAFamily() {
        val ann = runBlocking { signedIn(server, "ann@example.org") }
        val s = open("organizer", ann)
        s.waitForText("No family yet")
        s.type("Family name", "Hill")
        s.tap("Create family")
        s.waitForText("The family was created.")
        s.waitForText("ann@example.org") // the own card
        // The server must record the new family's name and the creator as organizer.
        assertEquals(listOf("Hill", "organizer"), membership(ann)!!.let { listOf(it.familyName, it.role) })
    }

    /**
     * The organizer turns on the minor switch, creates an invitation and copies its code, which
     * must be the one on screen. A new account joins with it as a minor. The organizer's only
     * session is then revoked, so the next invitation request is refused and the phone must drop
     * its token and show the sign-in screen.
     */
    @Test fun aMinorsInvitationIsIssuedCopiedAndJoinedAndARefusedSessionSignsOut() {
        val (ann, _) = runBlocking { family(server) }
        val s = open("organizer", ann)
        s.waitForText("The invitation is for a minor")
        // The switch has no text of its own, so it is found as the single CompoundButton in the
        // row that holds its label.
        val label = s.views().first { it is TextView && it.text.toString() == "The invitation is for a minor" }
        (label.parent as ViewGroup).let { row -> s.views(row).filterIsInstance<CompoundButton>().single().performClick() }
        s.tap("Create invitation")
        s.waitForText("Copy code")
        s.tap("Copy code")
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        val code = clipboard!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(s.shows(code))
        val cy = runBlocking { signedIn(server, "cy@example.org") }
        assertTrue(runBlocking { AccountApi.joinFamily(code, cy) } is MembershipResult.Ok)
        assertTrue("joined as a minor", membership(cy)!!.isMinor)
        // Ann's session ends elsewhere: the next invitation signs this phone out.
        runBlocking { AccountApi.revokeSession(ann, sessions(ann).single().id) }
        // This call is the first one after the revocation, so its refusal is what triggers the
        // sign-out.
        s.tap("Create invitation")
        s.waitFor("sign-out") { FamilyStore(app).token == null }
        s.waitForText("Your family account")
    }

    /**
     * Each account registers one device; Bob's screen must offer Edit only for his own.
     */
    @Test fun theOwnCardListsTheAccountsOwnDevicesAndRenamesOne() {
        val (ann, bob) = runBlocking { family(server) }
        runBlocking {
            AccountApi.registerDevice("Ann's tablet", "android", ann, "a1")
            AccountApi.registerDevice("Pixel 8", "android", bob, "b1")
        }
        val s = open("member", bob)
        s.waitForText("Edit")
        assertEquals("only Bob's own device", 1, s.texts().count { it == "Edit" })
        s.tap("Edit")
        // Typed into the last text field on screen, the one that editing opened.
        s.typeInLastField("Kitchen phone")
        s.tap("Check")
        s.waitForText("The device name was saved.")
        // The device list is cast without checking; single fails unless Bob has exactly one
        // device.
        val device = runBlocking { AccountApi.fetchMe(bob)!!.devices as List<*> }.single() as app.api.MeDevice
        assertEquals("Kitchen phone", device.displayName)
    }

    /**
     * The cast to ErrorResult.Ok throws on any other result, so a failed listing fails the test at
     * once.
     */
    private fun sessions(token: String): List<AuthSession> = runBlocking {
        @Suppress("UNCHECKED_CAST")
        (AccountApi.listSessions(token) as ErrorResult.Ok).page.sessions as List<AuthSession>
    }

    @Test fun anotherSignInIsEnded() {
        // Multi-device is set before the tablet's login, so the account holds two sessions at
        // once.
        val ann = runBlocking { signedIn(server, "ann@example.org").also { AccountApi.setMultiDevice(it, true) } }
        val tablet = runBlocking { (AccountApi.login("ann@example.org", PASSWORD, "Tablet", null, "tablet") as ConnectResult.Ok).token }
        val s = open("organizer", ann)
        s.waitForText("Pixel 8 (this phone)")
        // rowOf restricts the tap to the End button in the Tablet row, not the one in the phone's
        // row.
        s.tap("End", s.rowOf("Tablet", "End"))
        s.waitForText("The sign-in was ended.")
        s.waitFor("the list without the tablet") { !s.shows("Tablet") }
        // The tablet's token must now be refused, and exactly one session, this phone's, must
        // remain.
        assertTrue(runBlocking { AccountApi.fetchAccount(tablet) } is RoomUseCases.Unauthorized)
        assertEquals(1, sessions(ann).size)
    }

    /**
     * After leaving, the screen returns to "No family yet" and the server shows no membership.
     */
    @Test fun aMemberLeavesTheFamily() {
        val (_, bob) = runBlocking { family(server) }
        val s = open("member", bob)
        s.tap("Leave family")
        s.waitForText("You left the family.")
        s.waitForText("No family yet")
        assertNull(membership(bob))
    }

    /**
     * A wrong password must change nothing: Ann stays organizer. Only the correct one dissolves
     * the family, which also removes Bob's membership.
     */
    @Test fun theOrganizerDissolvesTheFamilyWithTheCurrentPassword() {
        val (ann, bob) = runBlocking { family(server) }
        val s = open("organizer", ann)
        s.type("Current password", "wrong-password")
        s.tap("Dissolve family")
        s.waitForText("The password is incorrect.")
        assertEquals("organizer", membership(ann)?.role)
        s.type("Current password", PASSWORD)
        s.tap("Dissolve family")
        s.waitForText("The family was dissolved.")
        s.waitForText("No family yet")
        assertNull(membership(bob))
    }

    /**
     * As with dissolving, the wrong password is refused first. After the deletion a login with the
     * old credentials must return ConnectResult.Invalid.
     */
    @Test fun theAccountIsDeletedWithTheCurrentPassword() {
        val ann = runBlocking { signedIn(server, "ann@example.org") }
        val s = open("organizer", ann)
        s.type("Current password", "wrong-password")
        s.tap("Delete account")
        s.waitForText("The password is incorrect.")
        s.type("Current password", PASSWORD)
        s.tap("Delete account")
        // The account is gone: its session with it, so the screen's reload signs out.
        s.waitForText("Your family account")
        assertNull(FamilyStore(app).token)
        assertEquals(ConnectResult.Invalid, runBlocking { AccountApi.login("ann@example.org", PASSWORD, "Pixel", null, null) })
    }
}
