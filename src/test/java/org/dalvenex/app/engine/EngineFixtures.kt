package org.dalvenex.app.engine

import android.app.Application
import app.chat.ConfigStore
import app.chat.SecureStorage
import androidx.work.WorkInfo
import background.PolicyRefresh
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import scheduling.WorkScheduler
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.api.newChild
import org.dalvenex.app.api.pairDevice
import org.dalvenex.app.api.serverRoute
import org.dalvenex.app.api.signedIn
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

// Arrangements shared by the engine tests: a phone paired as a child's device through the server's
// routes, the organizer's policy edits on the server, and waiting for background work.

val app: Application get() = RuntimeEnvironment.getApplication()

/** The organizer's session token, the child, and this phone's device token and paired-device id. */
data class PairedPhone(val parentToken: String, val childId: Int, val deviceToken: String, val pairedDeviceId: Int)

/**
 * Pairs this phone as [childName]'s device: the organizer signs in, creates the child and asks for a
 * pairing code (POST /api/children/{id}/pairing-code), the phone redeems it (POST
 * /api/pairing/redeem), and the stores are left as the app's pairing leaves them
 * (SetupScreenKt.redeemPairingCode: role, child id/name/organizer committed, then the device token).
 */
fun pairThisPhone(server: StandInServer, parentEmail: String = "ann@example.org", childName: String = "Mia"): PairedPhone {
    val parent = runBlocking { signedIn(server, parentEmail) }
    val childId = runBlocking { newChild(parent, childName) }
    val (token, pairedId) = pairDevice(parent, childId)
    ConfigStore(app).setRole("child")
    val prefs = app.getSharedPreferences("yamete_config", 0)
    prefs.edit()
        .putInt("policy_child_id", childId)
        .putString("policy_child_name", childName)
        .putString("policy_organizer_email", parentEmail)
        .commit()
    SecureStorage(app, prefs).putSecret("policy_device_token", token)
    return PairedPhone(parent, childId, token, pairedId)
}

/** The organizer saves [document] as the child's policy (PUT /api/children/{id}/policy). */
fun putPolicy(phone: PairedPhone, document: JSONObject): Int {
    val auth = "Token ${phone.parentToken}"
    val current = serverRoute("/api/children/${phone.childId}/policy", "GET", auth)
    val saved = serverRoute(
        "/api/children/${phone.childId}/policy", "PUT", auth,
        JSONObject().put("document", document).put("revision", current.getString("revision")),
    )
    return saved.getJSONObject("policy").getInt("version")
}

/** A policy document with one schedule on every day, from [start] to [end] ("HH:MM"). */
fun everyDay(start: String, end: String, blockedDomains: List<String> = emptyList()): JSONObject {
    val android = JSONObject()
    if (blockedDomains.isNotEmpty()) android.put("blocked_domains", JSONArray(blockedDomains))
    return JSONObject()
        .put("schedules", JSONArray().put(JSONObject().put("start", start).put("end", end).put("days", JSONArray(listOf(1, 2, 3, 4, 5, 6, 7)))))
        .put("app_rules", JSONObject().put("android", android))
}

/** "HH:MM" of a minute of the day (wrapping). */
fun hhmm(minuteOfDay: Int): String {
    val m = ((minuteOfDay % 1440) + 1440) % 1440
    return "%02d:%02d".format(m / 60, m % 60)
}

/** The paired device as the organizer sees it (GET /api/children/{id}/devices). */
fun deviceAsSeen(phone: PairedPhone): JSONObject =
    serverRoute("/api/children/${phone.childId}/devices", "GET", "Token ${phone.parentToken}").getJSONArray("devices").getJSONObject(0)

/** Lets the main looper, its clock and the background work run until [done] holds (or 10 s pass). */
fun settleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        if (done()) return true
        Thread.sleep(20)
    }
    ShadowLooper.idleMainLooper()
    return done()
}

/** What the push dispatch does for type=policy (PolicyRefresh), then waits for the sync to end. */
fun policyPush() {
    PolicyRefresh.enqueue(app)
    val scheduler = WorkScheduler.getInstance(app)
    assertTrue("the sync ran", settleUntil { scheduler.getWorkInfoForUnique(PolicyRefresh.UNIQUE_NAME)?.state?.isFinished == true })
    assertEquals(WorkInfo.State.SUCCEEDED, scheduler.getWorkInfoForUnique(PolicyRefresh.UNIQUE_NAME)!!.state)
}

/** The transition log's events, oldest first. */
fun transitions(): List<String> = ConfigStore(app).readTransitionLog().map { it.event }
