/*
 * Checks the organizer-side handling of place events. The test sets up a child with a home place
 * on the server and posts the child's phone's locations. It then runs ArrivalWorker the way the
 * push dispatch does and reads what NotificationManager received. Each arrival or departure the
 * server derives becomes one notification whose id is tied to the event's id, and a second run
 * adds nothing.
 */
package org.dalvenex.app.engine

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import app.chat.ConfigStore
import app.chat.FamilyStore
import background.Analytics
import java.time.Instant
import java.util.Collections
import kotlinx.coroutines.runBlocking
import network.NetworkRequestCompat
import org.dalvenex.app.api.newChild
import org.dalvenex.app.api.pairDevice
import org.dalvenex.app.api.serverRoute
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import scheduling.WorkScheduler
import server.StandInServer
import work.Constraints
import work.OneTimeWorkRequest
import work.OneTimeWorkRequestBuilder

/** A "place_event" push on the organizer's phone: the children's arrivals and departures become notifications. */
@RunWith(AppTestRunner::class)
class PlaceEventsTest {
    /** What the push dispatch does for type=place_event (CallPushService), then waits for the work to end. */
    private fun placeEventPush() {
        // The constraint arguments are passed as the dispatch passes them; the request is built
        // here so that its id can be polled below.
        val request = OneTimeWorkRequestBuilder(ArrivalWorker::class.java)
            .setConstraints(Constraints(NetworkRequestCompat(null), 2, false, false, false, false, -1L, -1L, Collections.emptySet<Any>()))
            .build() as OneTimeWorkRequest
        // The request is enqueued under a fixed name through Analytics, then awaited by its own id
        // rather than by that name.
        Analytics.getInstance(app).enqueue("yamete.place_events.now", request)
        val scheduler = WorkScheduler.getInstance(app)
        assertTrue(settleUntil { scheduler.getWorkInfo(request.id)?.state?.isFinished == true })
    }

    /**
     * A 5 m fix at the given latitude on longitude 139, stamped secondsAgo before now as an
     * ISO-8601 instant.
     */
    private fun point(latitude: Double, secondsAgo: Long) = JSONObject()
        .put("latitude", latitude).put("longitude", 139.0).put("accuracy_m", 5)
        .put("recorded_at", Instant.now().minusSeconds(secondsAgo).toString())

    @Test fun arrivalsAndDeparturesNotifyTheOrganizerOnce() {
        val server = StandInServer.start()
        server.reset()
        val organizer = runBlocking { signedIn(server, "olga@example.org") }
        val mia = runBlocking { newChild(organizer, "Mia") }
        val (device, _) = pairDevice(organizer, mia)
        // A 150 m circle around 35.0, 139.0. A shift of 0.05° of latitude is about 5.6 km, which
        // is outside the circle, and 0.0001° is about 11 m, which is inside, so the three reports
        // give one arrival and one departure.
        val home = JSONObject().put("latitude", 35.0).put("longitude", 139.0).put("radius_m", 150)
        serverRoute("/api/children/$mia/places", "PUT", "Token $organizer", JSONObject().put("home", home).put("school", JSONObject.NULL)
            .put("school_start", JSONObject.NULL).put("school_end", JSONObject.NULL).put("notify_arrivals", true).put("notify_departures", true))
        // Mia's phone reports: away, at home, away again.
        serverRoute("/api/device/locations", "POST", "Device $device", JSONObject().put("points", JSONArray()
            .put(point(35.05, 300)).put(point(35.0001, 200)).put(point(35.05, 100))))
        // This phone is the organizer's, signed in.
        ConfigStore(app).setRole("organizer")
        FamilyStore(app).store(organizer)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        placeEventPush()

        val posted = notifications.allNotifications
        assertEquals(2, posted.size)
        assertTrue(posted.all { it.channelId == "yamete.place_events" && it.extras.getString(Notification.EXTRA_TITLE) == "Place alert" })
        // The texts are compared as a set, so the order in which the two events were posted does
        // not matter.
        assertEquals(setOf("Mia arrived home", "Mia left home"), posted.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }.toSet())
        val events = serverRoute("/api/children/$mia/place-events", "GET", "Token $organizer").getJSONArray("events")
        for (i in 0 until events.length()) {
            // Each event's notification id is its server id plus 3000; for example, event 7 is
            // posted as 3007, so the two events never share a slot.
            assertTrue(notifications.getNotification(events.getJSONObject(i).getInt("id") + 3000) != null)
        }

        // The next push finds nothing new.
        placeEventPush()
        assertEquals(2, notifications.allNotifications.size)
    }
}
