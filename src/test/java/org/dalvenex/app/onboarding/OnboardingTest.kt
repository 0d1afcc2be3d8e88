/*
 * Walks a new install from its welcome page through each role's onboarding with Phone, against a
 * freshly reset StandInServer. role() is the shared start of every test. Before the phone starts,
 * each test sets up what its screens will ask for through AccountApi, signedIn, newChild or
 * serverRoute: an invitation, a child, a pairing code. The assertions then read ConfigStore,
 * FamilyStore, PolicyStore, the raw shared preferences and the server's own view. This checks the
 * local state and the server side of each finished onboarding.
 */
package org.dalvenex.app.onboarding

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import app.api.AccountApi
import app.api.IssuedResult
import app.api.MembersOutcome
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.chat.PolicyStore
import app.intercept.InterceptorService
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.api.newChild
import org.dalvenex.app.api.serverRoute
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.engine.ChildLocationService
import org.dalvenex.app.engine.YameteDeviceAdminReceiver
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** A new install's first screen to the end of its onboarding: the organizer, a member, a child's phone. */
@RunWith(AppTestRunner::class)
class OnboardingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before fun start() {
        Phone.reset()
        server = StandInServer.start()
        server.reset()
    }

    /** The welcome page and the role question of a new install. */
    private fun role(choice: String): Phone {
        val phone = Phone()
        phone.waitFor("Welcome")
        phone.tap("Continue")
        phone.waitFor("Who uses this phone?")
        // choice must be the exact text of one of the role buttons; tap fails the test if nothing
        // on the screen shows it.
        phone.tap(choice)
        return phone
    }

    @Test fun theOrganizerGoesThroughEveryStepAndEachChecksWhatIsTyped() {
        val phone = role("I organize the family")
        phone.waitFor("Allow what protection needs")
        // Each tap is guarded by shows, so the step works whether the page offers zero, one or two
        // Allow buttons. The system pages these taps open are answered inside settle.
        repeat(2) { if (phone.shows("Allow")) phone.tap("Allow") }
        phone.tap("Continue")
        phone.waitFor("Choose a PIN")
        // "482" has three digits, so the first save must fail the length check. The next attempt
        // has the right length but a differing repeat, which triggers the mismatch message.
        phone.type("PIN (4 digits)", "482")
        phone.type("Repeat the PIN", "482")
        phone.tap("Save PIN")
        phone.waitFor("The PIN must be 4 digits.")
        phone.type("PIN (4 digits)", "4826")
        phone.type("Repeat the PIN", "4862")
        phone.tap("Save PIN")
        phone.waitFor("The PINs don't match.")
        // After both refusals no PIN hash is stored, so a refused save writes nothing to
        // ConfigStore.
        assertEquals(null, ConfigStore(app).pinHash)
        phone.type("Repeat the PIN", "4826")
        phone.tap("Save PIN")
        phone.waitFor("Your recovery codes")
        // The recovery codes are picked out of the screen texts by their shape, two groups of four
        // capitals or digits joined by a dash.
        val codes = phone.texts().filter { Regex("[A-Z0-9]{4}-[A-Z0-9]{4}").matches(it) }
        assertEquals(6, codes.size)
        phone.tap("I saved them")
        phone.waitFor("Confirm your e-mail")
        phone.type("E-mail", "olga@example.org")
        phone.tap("Send code")
        phone.waitFor("Check code")
        val code = server.lastCode("olga@example.org")
        // The wrong code can never equal the issued one: if the server issued 000000 the test
        // types 111111, otherwise it types 000000.
        phone.type("Code from the e-mail", if (code == "000000") "111111" else "000000")
        phone.tap("Check code")
        phone.waitFor("That code is wrong or has expired.")
        phone.type("Code from the e-mail", code)
        phone.tap("Check code")
        phone.waitFor("Protect the app from removal")
        phone.tap("Turn on")
        // Onboarded: the family account comes next.
        phone.waitFor("Your family account")

        val config = ConfigStore(app)
        assertEquals("organizer", config.role)
        // Read from the raw preferences under "onboarding_complete" with false as the default, so
        // true proves the flag was written.
        assertTrue(config.prefs.getBoolean("onboarding_complete", false))
        assertNotNull("the PIN is kept", config.pinHash)
        // All six recovery codes shown earlier are still counted as unused.
        assertEquals(6, config.recoveryCodesRemaining)
        assertNotNull("the verified e-mail's token", config.secureStorage.read("parent_token"))
        val admin = ComponentName(app, YameteDeviceAdminReceiver::class.java)
        // Tapping Turn on must leave YameteDeviceAdminReceiver active, as DevicePolicyManager
        // reports it.
        assertTrue(app.getSystemService(DevicePolicyManager::class.java)!!.isAdminActive(admin))
    }

    @Test fun aMemberJoinsWithTheInvitationCodeAfterAWrongOneAndTheWait() {
        // runBlocking runs the suspend helpers on the test thread before the phone exists; the
        // token signedIn returns authorizes every later organizer call.
        val organizer = runBlocking { signedIn(server, "olga@example.org") }
        val invite = runBlocking {
            AccountApi.createFamily("The Hills", organizer)
            // The cast to IssuedResult makes any other outcome of createInvite fail the test with
            // a ClassCastException before the phone starts.
            AccountApi.createInvite(organizer, false) as IssuedResult
        }
        server.createAccount("mia@example.org", "long-password-1")
        val phone = role("I was invited to a family")
        phone.waitFor("Your family account")
        phone.tap("I already have an account")
        phone.type("E-mail", "mia@example.org")
        phone.type("Password", "long-password-1")
        phone.tap("Sign in")
        phone.waitFor("Use this account on several devices?")
        phone.tap("Several devices")
        phone.waitFor("Join your family")
        phone.type("Invitation code", "WRONG123")
        phone.tap("Join")
        phone.waitFor("This invitation code is not valid.")
        // The server counts the failures: past five it asks to wait.
        repeat(5) { phone.tap("Join"); phone.settle(0.5) }
        val wait = Regex("Too many attempts\\. Wait \\d+ seconds and try again\\.")
        // Polls up to 25 times, 0.2 s each, for the wait message. The assertion then fails with
        // the screen's texts if the message never came.
        repeat(25) { if (phone.texts().none { wait.matches(it) }) phone.settle(0.2) }
        assertTrue(phone.texts().toString(), phone.texts().any { wait.matches(it) })
        // Moves the server's clock 61 seconds forward, so the next Join is made after the wait
        // without the test sleeping through it.
        server.advanceClock(61)
        phone.type("Invitation code", invite.code)
        phone.type("Your name in the family (optional)", "Mia")
        phone.tap("Join")
        phone.waitFor("Family")

        assertTrue(ConfigStore(app).prefs.getBoolean("onboarding_complete", false))
        assertNotNull(FamilyStore(app).getToken())
        // The cast to MembersOutcome.Ok fails on any other outcome; the joined account must then
        // appear among the organizer's members.
        val members = runBlocking { AccountApi.listMembers(organizer) } as MembersOutcome.Ok
        assertTrue("${members.members}", members.members.any { it.email == "mia@example.org" })
    }

    @Test fun aChildsPhonePairsWithTheCodeAndTakesItsFirstPolicyAfterAWrongCode() {
        val organizer = runBlocking { signedIn(server, "olga@example.org") }
        val childId = runBlocking { newChild(organizer, "Tom") }
        // The pairing code comes straight from the server route with the organizer's token in the
        // "Token" authorization form.
        val code = serverRoute("/api/children/$childId/pairing-code", "POST", "Token $organizer").getString("code")
        val phone = role("This is a child's phone")
        phone.waitFor("I understand")
        phone.tap("I understand")
        phone.type("Pairing code", "WRONG123")
        phone.tap("Pair")
        phone.waitFor("This pairing code is not valid or has expired.")
        phone.type("Pairing code", code)
        phone.type("Name of this phone", "Tom's phone")
        phone.tap("Pair")
        phone.waitFor("Allow what protection needs")
        // Each grant on the system's page; the web filter's VPN consent too.
        repeat(4) { if (phone.shows("Allow")) phone.tap("Allow") }
        assertTrue(phone.texts().toString(), phone.shows("✓ Web filter"))
        phone.tap("Continue")
        // The location page: Allow asks for the location, and the phone's user allows it.
        phone.waitFor("This phone's location")
        phone.tap("Allow")
        // Allow on the location page starts a permission request for a result, and the test takes
        // the started intent. It reads the permission names from the extra the androidx contract
        // uses, grants them in the shadow application, then returns RESULT_OK to the activity.
        val asked = shadowOf(phone.controller.get()).nextStartedActivityForResult
        val permissions = asked.intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")!!
        shadowOf(app).grantPermissions(*permissions)
        shadowOf(phone.controller.get()).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", IntArray(permissions.size)))
        phone.waitFor("Choose a PIN")
        phone.type("PIN (4 digits)", "4826")
        phone.type("Repeat the PIN", "4826")
        phone.tap("Save PIN")
        phone.waitFor("Your recovery codes")
        phone.tap("I saved them")
        phone.waitFor("Ask for more time")

        val prefs = app.getSharedPreferences("yamete_config", 0)
        assertEquals("child", ConfigStore(app).role)
        // 0 is the default when the key is missing, so a match with childId proves pairing stored
        // the child's id.
        assertEquals(childId, prefs.getInt("policy_child_id", 0))
        assertTrue(PolicyStore(app).isLinked())
        // The first policy is applied at pairing.
        assertEquals("\"v1\"", prefs.getString("policy_etag", null))
        val devices = serverRoute("/api/children/$childId", "GET", "Token $organizer").toString()
        assertTrue(devices, devices.contains("Tom's phone"))
        // The web filter (its VPN consent given) and the location reports (the location allowed) run.
        val started = generateSequence { shadowOf(app).nextStartedService?.component?.className }.toList()
        assertTrue(started.toString(), started.containsAll(listOf(InterceptorService::class.java.name, ChildLocationService::class.java.name)))
    }
}
