/*
 * Checks PolicySyncWorker, run through PolicyRefresh on a paired child's phone, against the
 * server. A new policy is stored, applied and acknowledged. An unchanged one, answered with 304,
 * leaves every store and the server's sync time alone. A 401 for a removed device unpairs the
 * phone. policyPush asserts that the refresh work succeeded, so none of these outcomes counts as a
 * failed job.
 */
package org.dalvenex.app.engine

import android.media.AudioManager
import app.api.ApiClient
import app.chat.ConfigStore
import app.chat.PolicyStore
import app.monitor.PolicyHelper
import androidx.work.WorkInfo
import background.PolicyRefresh
import org.dalvenex.app.core.Schedule
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import scheduling.WorkScheduler
import server.StandInServer

/** A "policy" push (PolicyRefresh, which runs PolicySyncWorker) on a paired child's phone. */
@RunWith(AppTestRunner::class)
class PolicySyncTest {
    private val prefs get() = app.getSharedPreferences("yamete_config", 0)

    @Test fun aNewPolicyIsAppliedAndAcknowledgedAndTheAnswerMutesThePhone() {
        val server = StandInServer.start()
        server.reset()
        val phone = pairThisPhone(server)
        // The schedule crosses midnight, from minute 1260 to 390, and the document carries one
        // blocked domain and a volume cap.
        val version = putPolicy(phone, everyDay("21:00", "06:30", listOf("ads.example.com")).put("max_volume", 40))
        // The organizer mutes the phone; the device learns it from its next acknowledgement.
        ApiClient.request("/api/paired-devices/${phone.pairedDeviceId}", "PATCH", "Token ${phone.parentToken}", emptyMap(), JSONObject().put("muted", true))

        policyPush()

        assertEquals(version, prefs.getInt("policy_version", 0))
        // The ETag is kept with its quotes, as HTTP sends it, and is built from the version:
        // version 2 is stored as "v2" in quotes.
        assertEquals("\"v$version\"", prefs.getString("policy_etag", null))
        val policy = PolicyHelper.loadPolicy(PolicyStore(app))!!
        assertEquals(listOf(Schedule(21 * 60, 6 * 60 + 30, (1..7).toSet())), policy.schedules)
        assertEquals(setOf("ads.example.com"), policy.blockedDomains)
        assertEquals(40, policy.maxVolume)
        assertTrue(transitions().contains("policyApplied v$version"))
        assertTrue("a child's protection follows its policy", ConfigStore(app).sentinelConfig.isEnabled)
        // The server has the acknowledgement, with the device's health.
        val seen = deviceAsSeen(phone)
        assertEquals(version, seen.getInt("applied_version"))
        assertEquals("1.0.2", seen.getJSONObject("health").getString("app_version"))
        assertEquals(version, prefs.getInt("policy_acked_version", 0))
        // The answer's "muted": kept, applied to the media sound, logged.
        assertTrue(ConfigStore(app).isMuted)
        assertTrue(app.getSystemService(AudioManager::class.java)!!.isStreamMute(AudioManager.STREAM_MUSIC))
        assertTrue(transitions().contains("mediaMuted"))
    }

    @Test fun anUnchangedPolicyDoesNothing() {
        val server = StandInServer.start()
        server.reset()
        val phone = pairThisPhone(server)
        policyPush()
        // The organizer has saved no policy, so the first sync acknowledges version 1.
        assertEquals(1, prefs.getInt("policy_acked_version", 0))
        val syncedAt = deviceAsSeen(phone).getString("last_synced_at")
        val log = transitions()
        // Moves the server's clock forward, so that a second acknowledgement would stamp a
        // different last_synced_at from the one read above.
        server.advanceClock(600)

        policyPush() // 304

        assertEquals(1, prefs.getInt("policy_version", 0))
        assertEquals("\"v1\"", prefs.getString("policy_etag", null))
        // The whole transition log is compared, so the 304 adds no entries.
        assertEquals(log, transitions())
        assertEquals("no second acknowledgement", syncedAt, deviceAsSeen(phone).getString("last_synced_at"))
    }

    @Test fun aDeviceTheServerNoLongerKnowsIsUnpaired() {
        val server = StandInServer.start()
        server.reset()
        val phone = pairThisPhone(server)
        // Registers the periodic unique work, so that the final check can see the unpairing cancel
        // it.
        PolicySyncWorker.schedule(app) // as pairing does
        policyPush()
        assertTrue(PolicyStore(app).isLinked)
        // The organizer removes the device.
        val removed = ApiClient.request("/api/paired-devices/${phone.pairedDeviceId}", "DELETE", "Token ${phone.parentToken}", emptyMap(), null)
        // 204 means the device was deleted, so the next sync presents a token the server no longer
        // knows.
        assertEquals(204, (removed as ApiClient.Result.Returned).status)

        policyPush() // 401

        val store = PolicyStore(app)
        assertNull(store.deviceToken)
        assertFalse(store.isLinked)
        assertNull(PolicyHelper.loadPolicy(store))
        assertNull(prefs.getString("policy_etag", null))
        assertTrue(transitions().contains("policyUnpaired"))
        assertEquals(WorkInfo.State.CANCELLED, WorkScheduler.getInstance(app).getWorkInfoForUnique(PolicySyncWorker.UNIQUE_NAME)!!.state)
    }
}
