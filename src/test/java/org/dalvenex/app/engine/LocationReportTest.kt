package org.dalvenex.app.engine

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.PowerManager
import app.chat.PolicyStore
import background.PolicyRefresh
import java.time.Duration
import java.util.concurrent.TimeUnit
import android.os.SystemClock
import org.robolectric.shadows.ShadowSystemClock
import org.dalvenex.app.api.serverRoute
import org.dalvenex.app.core.LivePoll
import org.dalvenex.app.core.ReportQueue
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** A paired child's location reports: ChildLocationService and its reporter, against the server. */
@RunWith(AppTestRunner::class)
class LocationReportTest {
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))
    private var clock = System.currentTimeMillis()

    /** A GPS fix, five seconds after the one before (the interval the service asks for). */
    private fun fix(latitude: Double, longitude: Double = 139.0, accuracy: Float = 5f) = Location(LocationManager.GPS_PROVIDER).apply {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        this.latitude = latitude
        this.longitude = longitude
        this.accuracy = accuracy
        clock += 5_000
        time = clock
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    private fun queued(): Int = ReportQueue.decode(PolicyStore(app).prefs.getString(ChildLocationService.QUEUE_KEY, "")!!).items.size

    /** The points the organizer sees in the child's history. */
    private fun history(phone: PairedPhone): JSONArray =
        serverRoute("/api/children/${phone.childId}/location-history", "GET", "Token ${phone.parentToken}").getJSONArray("points")

    /** Long enough for a tick at least [LivePoll.INTERVAL_MS] after the last send. */
    private fun tick() = ShadowLooper.idleMainLooper(2 * LivePoll.INTERVAL_MS, TimeUnit.MILLISECONDS)

    @Test fun movesAreReportedLiveOrInBatchesAndRefusedPointsAreDropped() {
        val server = StandInServer.start()
        server.reset()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val phone = pairThisPhone(server)

        // The first sync's acknowledgement says the family shares this phone's location.
        policyPush()
        var started: Intent? = null
        assertTrue(settleUntil {
            generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == ChildLocationService::class.java.name }
                ?.let { started = it }
            started != null
        })
        val service = Robolectric.buildService(ChildLocationService::class.java, started).create().startCommand(0, 1).get()
        assertEquals("yamete.location", shadowOf(service).lastForegroundNotification.channelId)

        // Live: the first accurate fix goes out at once; a 220 m move five seconds later waits for the
        // next tick, fifteen seconds after the last send.
        locations.simulateLocation(fix(35.0))
        assertTrue(settleUntil { history(phone).length() == 1 })
        locations.simulateLocation(fix(35.002))
        assertTrue(settleUntil { queued() == 1 })
        assertEquals(1, history(phone).length())
        tick()
        assertTrue(settleUntil { history(phone).length() == 2 && queued() == 0 })
        // A 4 m jitter and an inaccurate fix are not moves.
        locations.simulateLocation(fix(35.00204))
        locations.simulateLocation(fix(35.01, accuracy = 500f))
        tick()
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(0, queued())
        assertEquals(2, history(phone).length())

        // Power saving: moves wait and go out ten at a time.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        for (i in 1..9) locations.simulateLocation(fix(35.002 + i * 0.001))
        assertTrue(settleUntil { queued() == 9 })
        tick()
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(2, history(phone).length())
        locations.simulateLocation(fix(35.02))
        assertTrue(settleUntil { history(phone).length() == 12 && queued() == 0 })

        // Live again: a point the server refuses (no latitude is above 90) goes out in a batch with a
        // good one; the server keeps the good one, and the refused one is dropped, not sent again.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(false)
        locations.simulateLocation(fix(95.0))
        assertTrue(settleUntil { queued() == 1 })
        locations.simulateLocation(fix(35.03))
        assertTrue(settleUntil { queued() == 2 })
        tick()
        assertTrue("${history(phone).length()} points, ${queued()} queued", settleUntil { history(phone).length() == 13 && queued() == 0 })
        tick()
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(13, history(phone).length())
        val latitudes = (0 until 13).map { history(phone).getJSONObject(it).getDouble("latitude") }
        assertTrue(latitudes.none { it > 90 })
        assertEquals(35.03, latitudes.first(), 1e-9)
        assertNotNull(service)
    }
}
