package org.dalvenex.app.family

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import app.api.AccountApi
import app.api.InviteOutcome
import app.api.MembershipResult
import app.api.RoomUseCases
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.MainActivity
import org.dalvenex.app.api.serverRoute
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.engine.LocationReportService
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** The family screen from the app's start against the server stand-in: an organizer's dashboard and a member's. */
@RunWith(AppTestRunner::class)
class FamilyScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = StandInServer.start()

    @Before fun clean() {
        server.reset()
        ChatRepository.instance?.disconnect()
        ChatRepository.instance = null
    }

    private class Family(val organizer: String, val member: String, val memberId: Int)

    private fun family(): Family = runBlocking {
        val ann = signedIn(server, "ann@example.org")
        AccountApi.createFamily("Hill", ann)
        val code = (AccountApi.createInvite(ann, false) as InviteOutcome.Issued).code
        val bob = signedIn(server, "bob@example.org")
        Family(ann, bob, (AccountApi.joinFamily(code, bob) as MembershipResult.Ok).membershipId)
    }

    private fun start(role: String, token: String): ActivityController<MainActivity> {
        ConfigStore(app).setRole(role)
        ConfigStore(app).setOnboardingComplete(true)
        FamilyStore(app).store(token)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun views(c: ActivityController<MainActivity>): List<View> {
        ShadowLooper.idleMainLooper()
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(c.get().window.decorView)
        return out
    }

    private fun texts(c: ActivityController<MainActivity>) =
        views(c).filterIsInstance<TextView>().filter { it.text.isNotEmpty() && it !is CompoundButton }.map { it.text.toString() }

    /** Runs the main looper until [done] holds (the screen's calls go to the server off the main thread). */
    private fun waitFor(c: ActivityController<MainActivity>, what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what; screen: ${texts(c)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun tapText(c: ActivityController<MainActivity>, text: String) {
        var v: View? = views(c).filterIsInstance<TextView>().first { it.text.toString() == text }
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun report(token: String, lat: Double, lng: Double) {
        val point = JSONObject().put("latitude", lat).put("longitude", lng).put("accuracy_m", 8)
            .put("recorded_at", java.time.OffsetDateTime.now().toString())
        serverRoute("/api/me/locations", "POST", "Token $token", JSONObject().put("points", JSONArray().put(point)))
    }

    @Test fun theOrganizersDashboardListsTheFamilyAndFollowsTheFirstFix() {
        val f = family()
        val c = start("organizer", f.organizer)
        waitFor(c, "the members") { "No locations yet" in texts(c) }
        assertEquals("Family", texts(c).first())
        // Bob agrees to share and reports a fix: the hint goes once the list is reloaded.
        runBlocking {
            AccountApi.setConsent(f.memberId, true, f.organizer)
            AccountApi.setConsent(f.memberId, true, f.member)
        }
        report(f.member, 48.2, 16.37)
        c.recreate()
        waitFor(c, "the reloaded members") { "Family" in texts(c) && views(c).any { it is CompoundButton } }
        assertFalse(texts(c).toString(), "No locations yet" in texts(c))
    }

    @Test fun aMemberTurnsOnSharing() {
        val f = family()
        runBlocking { AccountApi.setConsent(f.memberId, true, f.organizer) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val c = start("member", f.member)
        tapText(c, "Family")
        waitFor(c, "the member card") { views(c).any { it is CompoundButton } }
        // The cards follow the server's member order: Ann's, then Bob's own.
        views(c).filterIsInstance<CompoundButton>().last().performClick()
        waitFor(c, "sharing on") { FamilyStore(app).identity.sharingEnabled }
        val me = runBlocking { (AccountApi.fetchAccount(f.member) as RoomUseCases.Ok).me }
        assertTrue("server: sharing on", me.membership!!.sharingEnabled)
        assertNotNull("this device registered", FamilyStore(app).identity.deviceId)
        assertEquals(1, (me.devices as List<*>).size)
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationReportService::class.java.name, started?.component?.className)
    }

    @Test fun sharingOnSomeoneElsesCardIsRefusedAndShown() {
        val f = family()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val c = start("member", f.member)
        tapText(c, "Family")
        waitFor(c, "the member card") { views(c).any { it is CompoundButton } }
        // Ann's card: only she (or, for a minor, the organizer) may consent for it.
        views(c).filterIsInstance<CompoundButton>().first().performClick()
        waitFor(c, "the failure") { "Couldn't reach the server. Check the connection and try again." in texts(c) }
        assertFalse(FamilyStore(app).identity.sharingEnabled)
    }

    @Test fun aRefusedSessionSignsOut() {
        family()
        val c = start("organizer", "not-a-session")
        waitFor(c, "sign-out") { FamilyStore(app).token == null }
        waitFor(c, "the sign-in screen") { "Your family account" in texts(c) }
    }

    @Test fun theOrganizerOpensAChildAndDeletesIt() {
        val ann = runBlocking { signedIn(server, "ann@example.org").also { AccountApi.createFamily("Hill", it) } }
        runBlocking { org.dalvenex.app.api.newChild(ann, "Mia") }
        val c = start("organizer", ann)
        waitFor(c, "the child list") { "Mia" in texts(c) }
        tapText(c, "Info")
        waitFor(c, "the child's screen") { "Delete child" in texts(c) }
        tapText(c, "Delete child")
        waitFor(c, "the list without Mia") { "Family" in texts(c) && "Mia" !in texts(c) && "Delete child" !in texts(c) }
        assertEquals(0, serverRoute("/api/children", "GET", "Token $ann").getJSONArray("children").length())
    }
}
