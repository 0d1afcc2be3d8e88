/*
 * Drives MonitorService on a paired child's phone through the server's policy. Foreground apps are
 * fed in as usage events, and the main looper is advanced one block check at a time. The test then
 * watches for launches of the home screen, the overlay flag and the transition log. The first test
 * covers the allowed-app list during a downtime; the second covers an app that was already in
 * front before the shields went up.
 */
package org.dalvenex.app.engine

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import io.sentry.config.MuteControl
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** A paired child's monitor service keeping apps away during the policy's downtime. */
@RunWith(AppTestRunner::class)
class MonitorBlockingTest {
    /**
     * Event times start 30 s back, so every fed event lies in the past.
     */
    private val opened = System.currentTimeMillis() - 30_000L
    private var apps = 0

    /** [packageName] comes to the foreground (one second after the app before). */
    private fun open(packageName: String) {
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .addEvent(packageName, opened + 1_000L * ++apps, UsageEvents.Event.ACTIVITY_RESUMED)
        // Idling for BLOCK_CHECK_MS lets one block check see the new event before the caller
        // asserts.
        ShadowLooper.idleMainLooper(MonitorService.BLOCK_CHECK_MS, TimeUnit.MILLISECONDS)
    }

    private fun sentHome(): Boolean =
        generateSequence { shadowOf(app).nextStartedActivity }.toList().any { it.hasCategory(Intent.CATEGORY_HOME) }

    @Test fun inADowntimeOnlyTheAllowedAppsStayOpen() {
        val server = StandInServer.start()
        server.reset()
        val phone = pairThisPhone(server)
        val minute = LocalDateTime.now().let { it.hour * 60 + it.minute }
        // The current minute ±60 puts now in the middle of a two-hour downtime; hhmm wraps values
        // across midnight.
        val downtime = everyDay(hhmm(minute - 60), hhmm(minute + 60))
        downtime.getJSONObject("app_rules").getJSONObject("android").put("allowed_packages", JSONArray(listOf("com.example.homework")))
        putPolicy(phone, downtime)
        policyPush()
        val started = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == MonitorService::class.java.name }
        assertNotNull("the policy's downtime starts the protection", started)
        // The service intent is only recorded, so the test creates and starts the service itself.
        Robolectric.buildService(MonitorService::class.java, started).create().startCommand(0, 1)

        open("com.example.game")
        assertTrue(sentHome())
        assertTrue(MonitorService.overlayEnabled)
        assertTrue(transitions().contains("overlayShown com.example.game"))

        open("com.example.homework")
        assertFalse(sentHome())
        assertFalse(MonitorService.overlayEnabled)
        assertEquals("overlayHidden", transitions().last())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun anAppLongInFrontWhenTheShieldsGoUpIsSentAway() {
        val server = StandInServer.start()
        server.reset()
        val phone = pairThisPhone(server)
        // Muted: the monitor runs with the shields down while a game stays in front.
        MuteControl.setMuted(app, true)
        Robolectric.buildService(MonitorService::class.java).create().startCommand(0, 1)
        // 58 s ago plus the 2.5 s sleep below means the game has been in front for 60.5 s when the
        // downtime starts.
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .addEvent("com.example.game", System.currentTimeMillis() - 58_000L, UsageEvents.Event.ACTIVITY_RESUMED)
        ShadowLooper.idleMainLooper(MonitorService.BLOCK_CHECK_MS, TimeUnit.MILLISECONDS)
        assertFalse(sentHome())
        // Over a minute after the game came to the front, the downtime begins.
        Thread.sleep(2_500L)
        val minute = LocalDateTime.now().let { it.hour * 60 + it.minute }
        putPolicy(phone, everyDay(hhmm(minute - 60), hhmm(minute + 60)))
        policyPush()
        ShadowLooper.idleMainLooper(MonitorService.BLOCK_CHECK_MS, TimeUnit.MILLISECONDS)
        assertTrue(sentHome())
    }
}
