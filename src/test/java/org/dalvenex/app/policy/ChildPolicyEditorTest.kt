/*
 * Drives the organizer's policy editor on a MainActivity built directly, reading and tapping its
 * views, and compares the saved result with the server's policy document. @Before first builds the
 * server state: an organizer token, a child, and a paired device whose acknowledgement carries two
 * launchable apps registered in the shadow package manager. Only then is the activity created, as
 * an onboarded organizer with a stored token, so it opens on the dashboard. Each test opens the
 * editor through its "Rules:" button, edits, taps Check, and reads serverDocument.
 */
package org.dalvenex.app.policy

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import app.chat.ChatRepository
import app.chat.LaunchableAppLister
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.ui.compose.TraceLog
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.MainActivity
import org.dalvenex.app.api.newChild
import org.dalvenex.app.api.pairDevice
import org.dalvenex.app.api.serverRoute
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.engine.PolicySyncWorker
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * The organizer edits a child's rules from the app's start: the dashboard's "Rules: <child>" opens
 * the policy editor (ScheduleScreen), which loads the policy, devices and usage from the server,
 * checks the edits and saves them with the revision it loaded.
 */
@RunWith(AppTestRunner::class)
class ChildPolicyEditorTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var parent: String
    private var childId = 0
    private lateinit var controller: ActivityController<MainActivity>

    @Before fun start() {
        // Does what Phone.reset does: clears the trace log and drops any chat repository connected
        // by an earlier test.
        TraceLog.log(null)
        ChatRepository.instance?.disconnect()
        ChatRepository.instance = null
        val server = StandInServer.start()
        server.reset()
        parent = runBlocking { signedIn(server, "olga@example.org") }
        childId = runBlocking { newChild(parent, "Mia") }
        // Only the paired device is kept; the second value pairDevice returns is not used.
        val (device, _) = pairDevice(parent, childId)
        // The child's device reports its launchable apps with its policy acknowledgement.
        for ((pkg, label) in listOf("com.google.android.youtube" to "YouTube", "com.example.game" to "Block Game")) {
            // Each ResolveInfo answers the launcher intent LaunchableAppLister uses, with the
            // given label and an activity named after the package.
            shadowOf(app.packageManager).addResolveInfoForIntent(LaunchableAppLister.launcherIntent, ResolveInfo().apply {
                nonLocalizedLabel = label
                activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" }
            })
        }
        // acknowledge must return true. It runs after the apps are registered, so they go with the
        // device's acknowledgement.
        assertTrue(runBlocking { PolicySyncWorker.acknowledge(app, device, 1) })
        ConfigStore(app).setRole("organizer")
        ConfigStore(app).setOnboardingComplete(true)
        // Stores the organizer's token before the activity is built, so it starts signed in
        // instead of on the account screen.
        FamilyStore(app).store(parent)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    // ── the screen as views ──

    private fun settle() {
        // Five rounds of idling the main looper, 30 ms of real time apart, so that network answers
        // posted from other threads run.
        repeat(5) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(30)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun views(): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        return out
    }

    private fun texts() = views().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    private fun waitFor(what: String, test: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!test()) {
            // check throws IllegalStateException, listing the screen's texts, once 10 seconds pass
            // without test succeeding.
            check(System.currentTimeMillis() < deadline) { "no $what on the screen: ${texts()}" }
            settle()
        }
    }

    private fun waitForText(text: String) = waitFor("\"$text\"") { text in texts() }

    /**
     * nth picks among buttons with the same label in view-tree order; error fails the test when
     * there are fewer.
     */
    private fun button(label: String, nth: Int = 0): Button =
        views().filterIsInstance<Button>().filter { it.text.toString() == label }.getOrNull(nth)
            ?: error("no button \"$label\": ${texts()}")

    private fun tap(view: View) {
        var v: View? = view
        // Climbs to the first clickable ancestor, since the view found by text is often not the
        // clickable one itself.
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: error("can't tap $view")).performClick()
        settle()
    }

    private fun switch(description: String): CompoundButton =
        views().filterIsInstance<CompoundButton>().firstOrNull { it.contentDescription?.toString() == description }
            ?: error("no switch \"$description\"")

    private fun field(hint: String): EditText =
        views().filterIsInstance<EditText>().firstOrNull { it.hint?.toString() == hint } ?: error("no field \"$hint\": ${texts()}")

    private fun type(hint: String, text: String) {
        field(hint).setText(text)
        settle()
    }

    /** The Add button beside the domain field (the schedule list has an Add button too). */
    private fun addDomain(domain: String) {
        type("Domain", domain)
        // The Add beside the field is the only Button in the domain field's parent row; single
        // fails if the row holds none or more than one.
        val row = field("Domain").parent as ViewGroup
        val add = (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<Button>().single()
        tap(add)
    }

    private fun openEditor() {
        waitForText("Rules: Mia")
        tap(button("Rules: Mia"))
        waitForText("Schedules")
    }

    private fun serverDocument(): JSONObject =
        serverRoute("/api/children/$childId/policy", "GET", "Token $parent").getJSONObject("policy").getJSONObject("document")

    // ── tests ──

    @Test fun anEditedPolicyIsSavedWithItsRevisionAndReloads() {
        openEditor()
        assertFalse("nothing edited yet", button("Check").isEnabled)
        tap(button("Add")) // a weekday schedule, 21:00-06:00 Monday to Friday
        waitForText("YouTube")
        tap(views().first { it.contentDescription?.toString() == "YouTube" })
        tap(switch("Daily limit"))
        // The limit field's hint shows its value, so it is found as "60" before this edit and by
        // the new value afterwards.
        type("60", "90")
        // The padded, mixed-case entry must be listed and saved as lowercase "example.com" with no
        // spaces.
        addDomain(" Example.COM ")
        waitForText("example.com")
        tap(switch("Maximum volume"))
        tap(button("50%"))
        assertTrue(button("Check").isEnabled)
        // Saved on a phone whose locale writes other digits: the times still go out as "21:00".
        val locale = Locale.getDefault()
        // The locale is switched to Arabic (Egypt) only for the save and restored once the list
        // shows again, so the times must be written independently of it.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        tap(button("Check"))
        waitForText("Rules: Mia") // saved, reloaded and back on the list
        Locale.setDefault(locale)

        val doc = serverDocument()
        val schedule = doc.getJSONArray("schedules").getJSONObject(0)
        assertEquals("21:00", schedule.getString("start"))
        assertEquals("06:00", schedule.getString("end"))
        // Days 1 to 5 are Monday to Friday, as the comment on the Add tap states.
        assertEquals("[1,2,3,4,5]", schedule.getJSONArray("days").toString())
        val android = doc.getJSONObject("app_rules").getJSONObject("android")
        assertEquals("[\"com.google.android.youtube\"]", android.getJSONArray("blocked_packages").toString())
        assertEquals("[\"example.com\"]", android.getJSONArray("blocked_domains").toString())
        assertEquals(90, doc.getInt("daily_limit_minutes"))
        assertEquals(50, doc.getInt("max_volume"))

        // Opened again, the editor shows what the server holds.
        openEditor()
        assertTrue(texts().contains("example.com"))
        assertTrue(switch("Daily limit").isChecked)
        assertEquals("90", field("90").text.toString())
        assertTrue(switch("Maximum volume").isChecked)
        // An app row is a ViewGroup whose first child is the CompoundButton checked when that app
        // is blocked.
        assertTrue(views().any { it.contentDescription?.toString() == "YouTube" && (it as? ViewGroup)?.let { row -> (row.getChildAt(0) as CompoundButton).isChecked } == true })
        assertTrue(texts().contains("50%"))
        // Check is disabled again after the reload, so the loaded values are not counted as edits.
        assertFalse("a fresh load is not dirty", button("Check").isEnabled)
    }

    @Test fun aStaleRevisionIsRefusedAndTheEditorReloadsTheServersPolicy() {
        openEditor()
        // Another organizer's phone saves meanwhile.
        val current = serverRoute("/api/children/$childId/policy", "GET", "Token $parent")
        val other = JSONObject().put("schedules", JSONArray()).put("app_rules", JSONObject())
            .put("daily_limit_minutes", 45)
        serverRoute("/api/children/$childId/policy", "PUT", "Token $parent",
            JSONObject().put("document", other).put("revision", current.getString("revision")))

        // Toggling the switch makes the editor dirty, so Check becomes tappable.
        tap(switch("Daily limit"))
        tap(button("Check"))
        waitFor("the conflict") { texts().any { it.contains("changed elsewhere") } }
        // The server still holds 45, so the stale save was refused and not merged.
        assertEquals(45, serverDocument().getInt("daily_limit_minutes"))

        // The back control is found as a Button whose text is "ArrowBack".
        tap(button("ArrowBack"))
        openEditor()
        // After the reload the limit field shows, and is found by, the server's 45.
        assertEquals("45", field("45").text.toString())
        assertTrue(switch("Daily limit").isChecked)
    }

    @Test fun aChildAddedShowsItsRulesAfterTheFamilyScreensRefresh() {
        waitForText("Rules: Mia")
        // Leo is created on the server after the dashboard loaded, so only Refresh can bring in
        // its Rules button.
        runBlocking { newChild(parent, "Leo") }
        tap(button("Refresh"))
        waitForText("Rules: Leo")
    }

    @Test fun theEditorRefusesAnInvalidDomainAndALimitOutOfRange() {
        openEditor()
        addDomain("not a domain")
        waitForText("Enter a valid domain, such as example.com.")
        // EditText is left out because the field still holds the rejected text; no other view may
        // list it.
        assertFalse("not listed", views().any { it is TextView && it !is EditText && it.text.toString() == "not a domain" })
        assertFalse("nothing was added", button("Check").isEnabled)

        tap(switch("Daily limit"))
        type("60", "2000")
        // 2000 is above the 1 to 1440 range the message names.
        waitForText("The daily limit must be 1 to 1440 minutes.")
        assertFalse(button("Check").isEnabled)
        // The field's hint now reads 2000, so it is found by that value.
        type("2000", "120")
        assertFalse(texts().contains("The daily limit must be 1 to 1440 minutes."))
        assertTrue(button("Check").isEnabled)
    }
}
