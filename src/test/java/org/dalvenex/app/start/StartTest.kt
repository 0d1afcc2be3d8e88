/*
 * Starts MainActivity through Robolectric after setting ConfigStore, FamilyStore and preferences
 * the way onboarding, sign-in, pairing or the push service leave them. The tests check what the
 * root screen shows, what TraceLog receives from links and what ChatRepository receives from call
 * intents. They also check what the application's start creates: the notification channels, the
 * startup task's syncing and the scheduling of the policy sync. texts() returns visible non-empty
 * TextViews in view-tree order, so assertions on the first text or on the whole list depend on
 * that order. @Before clears TraceLog's event and the shared ChatRepository.
 */
package org.dalvenex.app.start

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.AccountApi
import app.api.TokenOk
import app.chat.CallRequest
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.chat.PolicyStore
import app.ui.compose.TraceLog
import coroutines.CoroutineLauncher
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.DalveNex
import org.dalvenex.app.MainActivity
import org.dalvenex.app.api.newChild
import org.dalvenex.app.api.pairDevice
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.core.CmsStringStore
import org.dalvenex.app.core.OtpLink
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import scheduling.WorkScheduler
import server.StandInServer
import ui.StartupSync
import ui.StartupTask

/** The start of the app: Application, MainActivity and the root screen, the links and intents it takes. */
@RunWith(AppTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun clean() {
        // Clears the last link event, so an assertion of null sees only the current test's
        // intents.
        TraceLog.log(null)
        // One repository per process: a test's application is a new process here.
        ChatRepository.instance?.disconnect()
        // With the singleton cleared, getInstance builds a new repository bound to this test's
        // application.
        ChatRepository.instance = null
    }

    private fun texts(controller: ActivityController<MainActivity>): List<String> {
        ShadowLooper.idleMainLooper()
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            // Empty texts are left out so they do not shift the positions the assertions check.
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        return out
    }

    @Test fun aNewInstallStartsWithTheOnboarding() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The organizer's onboarding (OnboardingFlow) opens on its welcome page.
        assertTrue(texts(controller).toString(), "Welcome" in texts(controller))
    }

    @Test fun aSignedInOrganizerStartsOnTheDashboard() {
        val server = StandInServer.start()
        server.reset()
        server.createAccount("olga@example.org", "long-password-1")
        val login = runBlocking { AccountApi.login("olga@example.org", "long-password-1", "Olga's phone", null, "install-olga") }
        // The login result goes into the failure message, so a refused login shows what came back.
        assertTrue("login: $login", login is TokenOk)
        // As the onboarding and the sign-in leave the stores.
        ConfigStore(app).setRole("organizer")
        ConfigStore(app).setOnboardingComplete(true)
        FamilyStore(app).store((login as TokenOk).token)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The dashboard's title is the first visible text.
        assertEquals("Family", texts(controller).firstOrNull())
    }

    @Test fun theRootScreenFollowsTheStores() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue("the onboarding", "Welcome" in texts(controller))
        ConfigStore(app).setRole("organizer")
        // The same running activity redraws as the stores change, with no restart.
        ConfigStore(app).setOnboardingComplete(true)
        // Signed out after the onboarding: the authentication screen (OtpAuthContent).
        assertTrue("signed out after onboarding", "Your family account" in texts(controller))
        // A session the server knows: the dashboard's calls with a refused one sign out again.
        val server = StandInServer.start()
        server.reset()
        FamilyStore(app).store(runBlocking { signedIn(server, "olga@example.org") })
        assertEquals("Family", texts(controller).firstOrNull())
        ConfigStore(app).setRole("child")
        // The child's home shows exactly these three texts in this order while no request exists.
        assertEquals(listOf("No request for more time today", "Ask for more time", "Activity log"), texts(controller))
    }

    @Test fun aCodeLinkReachesTheAppAsADeepLinkEvent() {
        val before = System.currentTimeMillis()
        // The code travels in the URL fragment and the path names its purpose.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/verify#123456"))
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val event = TraceLog.events.value
        assertNotNull(event)
        assertEquals(OtpLink.Payload("123456", OtpLink.Purpose.VERIFY), event!!.payload)
        // The event's receive time must lie between the timestamps taken before and after the
        // launch.
        assertTrue(event.receivedAtMs >= before && event.receivedAtMs <= System.currentTimeMillis())
    }

    @Test fun aLinkToTheRunningActivityArrivesThroughOnNewIntent() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A launch without a link leaves no event.
        assertNull(TraceLog.events.value)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/reset#654321")))
        assertEquals(OtpLink.Payload("654321", OtpLink.Purpose.RESET), TraceLog.events.value?.payload)
    }

    @Test fun aLinkOfAnotherHostOrAnIncompleteCodeIsDropped() {
        // Each URL breaks one rule: another host, http instead of https, or a five-digit code.
        for (url in listOf("https://evil.example/verify#123456", "http://app.example/verify#123456", "https://app.example/verify#12345")) {
            Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup()
            assertNull(url, TraceLog.events.value)
        }
    }

    /**
     * The name may be null; the last check below shows that a thread is required as well as the
     * id.
     */
    private fun callIntent(callId: String, name: String?) = Intent(app, MainActivity::class.java)
        .putExtra("incoming_call_id", callId)
        .putExtra("incoming_call_thread", "t-7")
        .putExtra("incoming_call_caller_key", "k-ann")
        .putExtra("incoming_call_caller_name", name)

    @Test fun anIncomingCallIntentSetsTheIncomingCallOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, callIntent("c-1", "Ann")).setup()
        val repo = ChatRepository.getInstance(app)
        // The call's kind comes out as "direct" although no extra sets it.
        assertEquals(CallRequest("c-1", "t-7", "direct", "k-ann", "Ann"), repo.incomingCall.value)
        // A second call while one is pending leaves the first.
        controller.newIntent(callIntent("c-2", "Bob"))
        assertEquals("c-1", repo.incomingCall.value?.callId)
        // An intent without a thread is no call.
        repo.incomingCall.value = null
        // An intent with an id but no thread leaves the incoming call empty.
        controller.newIntent(Intent().putExtra("incoming_call_id", "c-3"))
        assertNull(repo.incomingCall.value)
    }

    @Test fun theNotificationChannelsExistAfterStart() {
        assertTrue(app is DalveNex)
        val manager = app.getSystemService(NotificationManager::class.java)
        // Keyed by id so each channel's name and importance can be read.
        val channels = manager!!.notificationChannels.associateBy { it.id }
        // Exactly these seven channels, and no others.
        assertEquals(
            setOf("yamete.monitor", "yamete.tamper", "yamete.time_requests", "yamete.place_events", "yamete.location", "yamete.webfilter", "yamete_incoming_call"),
            channels.keys,
        )
        val call = channels.getValue("yamete_incoming_call")
        assertEquals("Incoming calls", call.name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, call.importance)
        // The incoming-call channel has high importance and a sound; the monitor channel has low
        // importance.
        assertNotNull(call.sound)
        assertEquals(NotificationManager.IMPORTANCE_LOW, channels.getValue("yamete.monitor").importance)
    }

    @Test fun theStartupTaskSyncsTheServersStringsChecksTheVersionAndRegistersThePushToken() {
        val server = StandInServer.start()
        server.reset()
        // Cleared so that the asserted value can only come from this sync.
        CmsStringStore.INSTANCE.reset()
        server.putCmsString("en", "welcome", "Welcome home")
        server.createAccount("pia@example.org", "long-password-1")
        val login = runBlocking { AccountApi.login("pia@example.org", "long-password-1", "Pia's phone", null, "install-pia") }
        FamilyStore(app).store((login as TokenOk).token)
        // As the push service hands the token to the app (CallPushService.onNewToken).
        app.getSharedPreferences("yamete_config", 0).edit().putString("fcm_push_token", "fcm-pia-1").commit()
        val dalveNex = app as DalveNex
        // Launches the StartupTask in the application's scope with the argument 3 and joins it, so
        // all its work is done before the asserts.
        runBlocking { CoroutineLauncher.launch(dalveNex.scope, null, null, StartupTask(dalveNex, null), 3).join() }
        assertEquals("Welcome home", CmsStringStore.INSTANCE.valueFor("welcome", "en"))
        val check = StartupSync.versionCheck.value
        assertNotNull(check)
        assertTrue(check!!.supported)
        // The fetched strings are also written to the yamete_cms preferences.
        assertFalse(app.getSharedPreferences("yamete_cms", 0).getString("yamete_cms_strings", null).isNullOrEmpty())
        // The push token is registered under the signed-in account with an "fcm:" prefix.
        assertEquals(setOf("fcm:fcm-pia-1"), server.pushTokensOf("pia@example.org"))
    }

    @Test fun aPairedChildsStartSchedulesThePolicySyncWhichKeepsThePolicy() {
        val server = StandInServer.start()
        server.reset()
        val parent = runBlocking { signedIn(server, "ann@example.org") }
        val childId = runBlocking { newChild(parent) }
        val (device, _) = pairDevice(parent, childId)
        // As pairing leaves the stores on the child's device.
        ConfigStore(app).setRole("child")
        // The device token goes into secure storage and the child id into preferences, where the
        // policy sync reads them.
        PolicyStore(app).secureStorage.putSecret("policy_device_token", device)
        val prefs = app.getSharedPreferences("yamete_config", 0)
        prefs.edit().putInt("policy_child_id", childId).commit()

        (app as DalveNex).onCreate() // the app's next start
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s until the sync stores its ETag.
        while (prefs.getString("policy_etag", null) == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // The ETag is stored with its quotes, as HTTP sends it; version 1 is the first policy.
        assertEquals("\"v1\"", prefs.getString("policy_etag", null))
        assertEquals(1, prefs.getInt("policy_version", 0))
        // Periodic work waits for its next period; a second start keeps it rather than adding one.
        val scheduler = WorkScheduler.getInstance(app)
        val work = scheduler.getWorkInfoForUnique("yamete.policy_sync")
        ShadowLooper.idleMainLooper()
        (app as DalveNex).onCreate()
        // The second start keeps the same work id and holds only one entry for it.
        assertEquals(work!!.id, scheduler.getWorkInfoForUnique("yamete.policy_sync")!!.id)
        assertEquals(1, scheduler.allWorkInfos.count { it.id == work.id })
    }
}
