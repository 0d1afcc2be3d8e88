/*
 * Robolectric tests of the night protection: the monitor service that runs during a guard window,
 * and the alarm-driven watchdog that restarts it when its heartbeat has gone stale. Setup stores
 * an organizer role and a window around the current minute, runs the application's onCreate, and
 * waits for the work scheduler to go idle. It then keeps the monitor service's start intent in
 * appStart and empties the started-service queue, so each test sees only the starts it causes.
 * Tests either build the service from that intent, or write a heartbeat and fire the watchdog
 * alarm, and then check notifications, alarms and transitions.
 */
package org.dalvenex.app.engine

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import app.chat.ConfigStore
import java.time.LocalDateTime
import org.dalvenex.app.DalveNex
import org.dalvenex.app.core.GuardWindow
import org.dalvenex.app.core.SentinelConfig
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import scheduling.WorkScheduler
import java.util.concurrent.TimeUnit

/** The night protection of an organizer's phone: the monitor service and its watchdog. */
@RunWith(AppTestRunner::class)
class WatchdogTest {
    /**
     * Both are getters rather than stored fields, so the shadow is looked up again on each access.
     */
    private val shadowApp get() = shadowOf(app)
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Night protection on, with a guard window from an hour ago to an hour from now. */
    @Before fun protectionRunsNow() {
        // Minute of the day, from 0 to 1439; at 22:30 it is 1350.
        val minute = LocalDateTime.now().let { it.hour * 60 + it.minute }
        val config = ConfigStore(app)
        config.setRole("organizer")
        // Adding 1380 (23 hours) modulo 1440 gives an hour ago with wrap-around. At 00:30 (minute
        // 30) the window is 1410 to 90, that is 23:30 to 01:30, so it crosses midnight and the
        // service must handle a start later than the end.
        config.setSentinelConfig(SentinelConfig(true, GuardWindow((minute + 1380) % 1440, (minute + 60) % 1440), null))
        (app as DalveNex).onCreate() // the app's start
        // Its first watchdog work runs on a background thread; let it end.
        val scheduler = WorkScheduler.getInstance(app)
        // Fails the setup instead of letting a test start while the first watchdog work is still
        // running.
        assertTrue(settleUntil { scheduler.isIdle })
        // Taken before the drain below; nextMonitorStart skips any other service started ahead of
        // the monitor.
        appStart = nextMonitorStart()
        // nextStartedService removes each intent it returns, so this loop empties the queue and
        // later nextMonitorStart calls see only new starts.
        while (shadowApp.nextStartedService != null) Unit
    }

    /** The monitor service's start by the app's start. */
    private var appStart: Intent? = null

    /**
     * Returns the next queued start of MonitorService and discards other services' starts ahead of
     * it. It returns null once the queue is empty, which is how the tests assert that no restart
     * happened.
     */
    private fun nextMonitorStart(): Intent? {
        while (true) {
            val intent = shadowApp.nextStartedService ?: return null
            if (intent.component?.className == MonitorService::class.java.name) return intent
        }
    }

    /**
     * single throws unless exactly one scheduled alarm targets WatchdogReceiver. Idling the main
     * looper afterwards lets the receiver's main-thread work finish before the test checks its
     * effects.
     */
    private fun fireWatchdogAlarm() {
        val manager = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = manager.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.component?.className == WatchdogReceiver::class.java.name
        }
        manager.fireAlarm(alarm)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Uses the window from setup, which contains now, so the service must show its foreground
     * notification and write a heartbeat less than 5 s old.
     */
    @Test fun theMonitorServiceShowsItsNotificationWhileProtectionRunsAndStopsAfter() {
        val intent = appStart
        assertNotNull("the app's start starts the protection", intent)
        val service = Robolectric.buildService(MonitorService::class.java, intent).create().startCommand(0, 1).get()
        val shadow = shadowOf(service)
        val notification = shadow.lastForegroundNotification
        assertEquals("yamete.monitor", notification.channelId)
        assertEquals("Night protection is on", notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Until "))
        assertTrue(MonitorService.running)
        val beat = MonitorService.lastHeartbeat(app)!!
        assertTrue(System.currentTimeMillis() - beat < 5_000)

        // The window is over: at its next round the service stops itself.
        val minute = LocalDateTime.now().let { it.hour * 60 + it.minute }
        // Moves the window two to three hours ahead. At 10:00 (minute 600) it becomes 720 to 780,
        // that is 12:00 to 13:00, so now lies outside it.
        ConfigStore(app).setSentinelConfig(SentinelConfig(true, GuardWindow((minute + 120) % 1440, (minute + 180) % 1440), null))
        // Advances the main looper's clock by one heartbeat period, so the service's next
        // scheduled round runs and sees the new window.
        ShadowLooper.idleMainLooper(MonitorService.HEARTBEAT_MS, TimeUnit.MILLISECONDS)
        assertTrue(shadow.isStoppedBySelf)
    }

    /**
     * A five-minute-old heartbeat must count as dead. The watchdog then restarts the service,
     * posts exactly one tamper notification, logs the restart transition and leaves one watchdog
     * alarm armed.
     */
    @Test fun theWatchdogRestartsAStoppedServiceAndPostsTheTamperAlert() {
        assertNotNull(appStart)
        // The service ran, then was killed: its last heartbeat is five minutes old.
        MonitorService.writeHeartbeat(app, System.currentTimeMillis() - 5 * 60_000L)

        fireWatchdogAlarm()

        assertNotNull("restarted", nextMonitorStart())
        val alert = notifications.allNotifications.single()
        assertEquals("yamete.tamper", alert.channelId)
        assertEquals("Protection restarted", alert.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(transitions().contains("watchdog_restart"))
        // The next check is armed.
        val next = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.count {
            shadowOf(it.operation).savedIntent.component?.className == WatchdogReceiver::class.java.name
        }
        assertEquals(1, next)
    }

    /**
     * A ten-second-old heartbeat must count as alive. Together with the previous test, this puts
     * the staleness limit between 10 s and 5 min.
     */
    @Test fun theWatchdogLeavesALiveServiceAlone() {
        assertNotNull(appStart)
        MonitorService.writeHeartbeat(app, System.currentTimeMillis() - 10_000L)

        fireWatchdogAlarm()

        assertNull(nextMonitorStart())
        assertTrue(notifications.allNotifications.isEmpty())
        assertFalse(transitions().contains("watchdog_restart"))
    }
}
