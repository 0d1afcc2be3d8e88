package org.dalvenex.app.family

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import app.api.AccountApi
import app.api.DeleteChildRequest
import app.api.RoomUseCases
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.MainActivity
import org.dalvenex.app.api.serverRoute
import org.dalvenex.app.api.Family
import org.dalvenex.app.api.family
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.engine.LocationReportService
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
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
    /**
     * JUnit makes one instance per test, so this runs for every test; clean then resets the
     * server's data.
     */
    private val server = StandInServer.start()

    @Before fun clean() {
        server.reset()
        ChatRepository.instance?.disconnect()
        ChatRepository.instance = null
    }

    /**
     * Every activity started in a test, so that close can destroy them all.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /**
     * The stores are written before setup, which takes the activity through create, start and
     * resume, so it starts signed in with that role.
     */
    private fun start(role: String, token: String): ActivityController<MainActivity> {
        ConfigStore(app).setRole(role)
        ConfigStore(app).setOnboardingComplete(true)
        FamilyStore(app).store(token)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }
    }

    /** The screens close, so that a load still running can't recompose them after the test. */
    @After fun close() {
        started.forEach { it.pause().stop().destroy() }
    }

    /**
     * Idles the main looper first so that pending work shows in the tree. The walk is depth-first
     * in pre-order. A view that is not VISIBLE is skipped along with its whole subtree.
     */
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

    /**
     * CompoundButton extends TextView, so it is filtered out: switch and checkbox labels do not
     * count as screen text.
     */
    private fun texts(c: ActivityController<MainActivity>) =
        views(c).filterIsInstance<TextView>().filter { it.text.isNotEmpty() && it !is CompoundButton }.map { it.text.toString() }

    /** Runs the main looper until [done] holds (the screen's calls go to the server off the main thread). */
    private fun waitFor(c: ActivityController<MainActivity>, what: String, done: () -> Boolean) {
        // Ten-second deadline. On timeout, check throws IllegalStateException with the current
        // screen text, which shows where the flow stopped.
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what; screen: ${texts(c)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Taps the [n]th view (from 0) that shows [text]. */
    private fun tapText(c: ActivityController<MainActivity>, text: String, n: Int = 0) {
        // Indexing throws if fewer than n + 1 views show the text. The label itself may not be
        // clickable, so the loop climbs to its nearest clickable ancestor; v!! fails if none
        // exists.
        var v: View? = views(c).filterIsInstance<TextView>().filter { it.text.toString() == text }[n]
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun report(token: String, lat: Double, lng: Double) {
        val point = JSONObject().put("latitude", lat).put("longitude", lng).put("accuracy_m", 8)
            .put("recorded_at", java.time.OffsetDateTime.now().toString())
        serverRoute("/api/me/locations", "POST", "Token $token", JSONObject().put("points", JSONArray().put(point)))
    }

    /**
     * The organizer's own card must come first under the "Family" heading, with no location yet.
     * Counting "DateRange" texts shows there is exactly one own card.
     */
    @Test fun theOrganizersDashboardShowsHerOwnCard() {
        val f = runBlocking { family(server) }
        val c = start("organizer", f.organizer)
        waitFor(c, "the own card") { "ann@example.org" in texts(c) }
        assertEquals("Family", texts(c).first())
        assertTrue("No locations yet" in texts(c))
        assertEquals("one own card, the account's", 1, texts(c).count { it == "DateRange" })
    }

    /**
     * After the organizer's consent, the member's switch on their own card (the last
     * CompoundButton) triggers a permission request. The test intercepts it and answers with a
     * denial through the androidx RequestMultiplePermissions result extras.
     */
    @Test fun aMemberTurnsOnSharing() {
        val f = runBlocking { family(server) }
        runBlocking { AccountApi.setConsent(f.memberId, true, f.organizer) }
        val c = start("member", f.member)
        tapText(c, "Family")
        waitFor(c, "the member card") { views(c).any { it is CompoundButton } }
        // The location permission refused: nothing is shared.
        views(c).filterIsInstance<CompoundButton>().last().performClick() // Bob's own card
        val asked = shadowOf(c.get()).nextStartedActivityForResult
        shadowOf(c.get()).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED)))
        // A denial leaves nothing on screen to wait for, so the looper runs a fixed 50 rounds of
        // 20 ms before the server is checked.
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertFalse("server: sharing off", runBlocking { AccountApi.fetchMe(f.member)!!.membership!!.sharingEnabled })
        // With the permission granted, the next click turns sharing on without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        views(c).filterIsInstance<CompoundButton>().last().performClick()
        waitFor(c, "sharing on") { FamilyStore(app).identity.sharingEnabled }
        val me = runBlocking { (AccountApi.fetchAccount(f.member) as RoomUseCases.Ok).me }
        assertTrue("server: sharing on", me.membership!!.sharingEnabled)
        assertNotNull("this device registered", FamilyStore(app).identity.deviceId)
        assertEquals(1, (me.devices as List<*>).size)
        // nextStartedService returns only the first queued start, so the report service must be
        // the first service started.
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationReportService::class.java.name, started?.component?.className)
        // Turned off on the same card: the server and the report service follow.
        views(c).filterIsInstance<CompoundButton>().last().performClick()
        waitFor(c, "sharing off") { !FamilyStore(app).identity.sharingEnabled }
        assertFalse("server: sharing off", runBlocking { AccountApi.fetchMe(f.member)!!.membership!!.sharingEnabled })
        // generateSequence stops at the first null, so this searches every stopped service still
        // queued.
        assertTrue("report service stopped", LocationReportService::class.java.name in generateSequence { shadowOf(app).nextStoppedService }.map { it.component?.className })
    }

    @Test fun aRefusedSessionSignsOut() {
        runBlocking { family(server) }
        val c = start("organizer", "not-a-session")
        waitFor(c, "sign-out") { FamilyStore(app).token == null }
        waitFor(c, "the sign-in screen") { "Your family account" in texts(c) }
    }

    /**
     * A child made through the API must appear in the list. Info opens its screen, and after
     * "Delete child" the list returns without Mia and the server lists no children.
     */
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

    /**
     * The member consents, and so does the organizer. Sixty hourly fixes are posted, with latitude
     * rising by 0.01 per hour from 48.2. The organizer's card must show a fix, and the history
     * must reach all 60 points, which takes two pages.
     */
    @Test fun theOrganizerPagesAMembersTrailHourByHour() {
        val f = runBlocking { family(server) }
        runBlocking {
            AccountApi.setConsent(f.memberId, true, f.organizer)
            AccountApi.setConsent(f.memberId, true, f.member)
        }
        // 60 fixes, one an hour back from now: two of the server's 50-point pages, over three days.
        val now = java.time.OffsetDateTime.now()
        val points = JSONArray()
        for (i in 0 until 60) points.put(JSONObject().put("latitude", 48.2 + i * 0.01).put("longitude", 16.37)
            .put("accuracy_m", 8).put("recorded_at", now.minusHours(i.toLong()).toString()))
        serverRoute("/api/me/locations", "POST", "Token ${f.member}", JSONObject().put("points", points))
        val c = start("organizer", f.organizer)
        waitFor(c, "Bob's card") { "History" in texts(c) }
        assertFalse(texts(c).toString(), "No locations yet" in texts(c)) // bob's fix is on his card
        tapText(c, "History")
        waitFor(c, "the whole trail") { texts(c).any { it.startsWith("60 points, ") } }
        // The screen text is the assertion message, so a failure shows what was rendered.
        assertTrue(texts(c).toString(), "36 more hours" in texts(c))
    }

    /**
     * The geo point is read from the pixel before the touch, so the test knows which coordinates
     * the tap should yield. A down and an up at the same spot, 50 ms apart, make a tap, and the
     * first MapView in pre-order is the one used.
     */
    private fun tapMap(c: ActivityController<MainActivity>, dx: Float, dy: Float): Pair<Double, Double> {
        val map = views(c).filterIsInstance<MapView>().first() // the home's map, above the school's
        val x = map.width / 2f + dx
        val y = map.height / 2f + dy
        val point = map.fromPixels(x, y)
        val t = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
        return point.latitude to point.longitude
    }

    /**
     * Opens the first child's screen through Info, then its Places tab, and waits until a map is
     * in the tree.
     */
    private fun openPlaces(token: String): ActivityController<MainActivity> {
        val c = start("organizer", token)
        waitFor(c, "the child list") { "Mia" in texts(c) }
        tapText(c, "Info")
        waitFor(c, "the child's screen") { "Places" in texts(c) }
        tapText(c, "Places")
        waitFor(c, "the places") { views(c).any { it is MapView } }
        return c
    }

    /**
     * The saved home must match the tapped point within 1e-6 degrees and carry a radius of exactly
     * 150 m.
     */
    @Test fun theOrganizerSetsAChildsHomeOnTheMap() {
        val ann = runBlocking { signedIn(server, "ann@example.org").also { AccountApi.createFamily("Hill", it) } }
        val mia = runBlocking { org.dalvenex.app.api.newChild(ann, "Mia") }
        val c = openPlaces(ann)
        val (lat, lng) = tapMap(c, 40f, -25f)
        tapText(c, "Save")
        waitFor(c, "the saved places") { "Saved." in texts(c) }
        val home = serverRoute("/api/children/$mia/places", "GET", "Token $ann").getJSONObject("places").getJSONObject("home")
        assertEquals(lat, home.getDouble("latitude"), 1e-6)
        assertEquals(lng, home.getDouble("longitude"), 1e-6)
        assertEquals(150.0, home.getDouble("radius_m"), 0.0)
    }

    @Test fun aSaveForADeletedChildIsRefusedAndShown() {
        val ann = runBlocking { signedIn(server, "ann@example.org").also { AccountApi.createFamily("Hill", it) } }
        val mia = runBlocking { org.dalvenex.app.api.newChild(ann, "Mia") }
        val c = openPlaces(ann)
        DeleteChildRequest(mia, ann) // meanwhile, on another phone of hers
        tapMap(c, 40f, -25f)
        tapText(c, "Save")
        // The refusal message must appear, no "Saved." may show, and the Save button's clickable
        // ancestor must be enabled again for a retry.
        waitFor(c, "the refusal") { texts(c).any { it.startsWith("The rules could not be loaded.\n") } }
        assertFalse("Saved." in texts(c))
        assertTrue("Save can be pressed again", views(c).filterIsInstance<TextView>().first { it.text.toString() == "Save" }.let { b ->
            generateSequence(b as View) { it.parent as? View }.first { it.isClickable }.isEnabled })
    }

    /**
     * Sharing is toggled by the own card's button, whose label flips between "Share my location"
     * and "Stop sharing". The server flag, the local identity and the start and stop of the report
     * service must follow each change.
     */
    @Test fun aMemberTurnsSharingOnAndOffOnTheirOwnCard() {
        val f = runBlocking { family(server) }
        runBlocking { AccountApi.setConsent(f.memberId, true, f.organizer) }
        val c = start("member", f.member)
        tapText(c, "Family")
        waitFor(c, "the own card") { "Share my location" in texts(c) }
        assertTrue(texts(c).toString(), "Location sharing is off." in texts(c))
        tapText(c, "Share my location")
        waitFor(c, "sharing on") { "Stop sharing" in texts(c) }
        fun serverSharing() = runBlocking { AccountApi.fetchMe(f.member)!!.membership!!.sharingEnabled }
        assertTrue("server: sharing on", serverSharing())
        val reporter = LocationReportService::class.java.name
        assertTrue("report service started", reporter in generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className })
        tapText(c, "Stop sharing")
        waitFor(c, "sharing off") { "Share my location" in texts(c) }
        assertFalse("server: sharing off", serverSharing())
        assertFalse(FamilyStore(app).identity.sharingEnabled)
        assertTrue("report service stopped", reporter in generateSequence { shadowOf(app).nextStoppedService }.map { it.component?.className })
    }

    /**
     * !! fails if the member has no membership.
     */
    private fun bob(f: Family) = runBlocking { AccountApi.fetchMe(f.member)!!.membership!! }

    /**
     * The family gets a second member, so two cards show "Mark as a minor". under collects every
     * TextView text below a view, with no visibility filter. For each button the climb stops at
     * the innermost ancestor whose texts include an address. The result must list Bob's card, then
     * Cy's, each with only its own address.
     */
    @Test fun eachMembersCardShowsThatMembersName() {
        val f = runBlocking { family(server, false, "cy@example.org") }
        val c = start("organizer", f.organizer)
        waitFor(c, "the member cards") { texts(c).count { it == "Mark as a minor" } == 2 }
        fun under(v: View): List<String> =
            if (v is ViewGroup) (0 until v.childCount).flatMap { under(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
        // The addresses in the card around each member's button (its innermost group that shows one).
        val names = views(c).filter { it is TextView && it.text.toString() == "Mark as a minor" }.map { button ->
            generateSequence(button.parent as View) { it.parent as? View }.map { g -> under(g).filter { it.endsWith("@example.org") } }.first { it.isNotEmpty() }
        }
        assertEquals(listOf(listOf("bob@example.org"), listOf("cy@example.org")), names)
    }

    /**
     * Marking needs a confirmation, and afterwards the card shows "Minor" and "Not a minor".
     * Tapping "Not a minor" needs no confirmation and clears the flag on the server.
     */
    @Test fun theOrganizerMarksAMemberAMinorAndBack() {
        val f = runBlocking { family(server) }
        val c = start("organizer", f.organizer)
        waitFor(c, "Bob's card") { "Mark as a minor" in texts(c) }
        tapText(c, "Mark as a minor")
        tapText(c, "Confirm")
        waitFor(c, "Bob a minor") { "Not a minor" in texts(c) }
        assertTrue(texts(c).toString(), "Minor" in texts(c) && bob(f).isMinor)
        tapText(c, "Not a minor")
        waitFor(c, "Bob no minor") { "Mark as a minor" in texts(c) }
        assertFalse(bob(f).isMinor)
    }

    @Test fun aRefusedSessionOnTheMinorFlagSignsOut() {
        val f = runBlocking { family(server) }
        val c = start("organizer", f.organizer)
        waitFor(c, "Bob's card") { "Mark as a minor" in texts(c) }
        // Once reset, the server no longer knows the organizer's session, so the confirmed change
        // is refused and must clear the stored token.
        server.reset() // the server no longer knows the session
        tapText(c, "Mark as a minor")
        tapText(c, "Confirm")
        waitFor(c, "sign-out") { FamilyStore(app).token == null }
    }

    @Test fun theOrganizerTurnsAMinorsSharingOnAndOff() {
        // Bob joins as a minor, so the organizer controls his sharing. "Sharing location" opens a
        // choice that holds "Stop sharing".
        val f = runBlocking { family(server, minor = true) }
        val c = start("organizer", f.organizer)
        waitFor(c, "Bob's card") { "Turn on sharing" in texts(c) }
        tapText(c, "Turn on sharing")
        waitFor(c, "sharing on") { "Sharing location" in texts(c) }
        assertTrue(bob(f).sharingEnabled)
        tapText(c, "Sharing location")
        tapText(c, "Stop sharing")
        waitFor(c, "sharing off") { "Turn on sharing" in texts(c) }
        assertFalse(bob(f).sharingEnabled)
    }
}
