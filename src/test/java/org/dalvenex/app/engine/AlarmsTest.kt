package org.dalvenex.app.engine

import android.app.AlarmManager
import app.chat.ConfigStore
import background.PolicyRefresh
import java.time.LocalDateTime
import java.time.ZoneId
import org.dalvenex.app.DalveNex
import org.dalvenex.app.core.GuardWindow
import org.dalvenex.app.core.SentinelConfig
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import server.StandInServer

/** The boundary and watchdog alarms, armed for the next schedule change. */
@RunWith(AppTestRunner::class)
class AlarmsTest {
    private fun alarms(): List<ShadowAlarmManager.ScheduledAlarm> =
        shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    /** The alarm whose broadcast goes to [receiver] with [requestCode]. */
    private fun alarm(receiver: Class<*>, requestCode: Int): ShadowAlarmManager.ScheduledAlarm =
        alarms().single {
            val pending = shadowOf(it.operation)
            pending.savedIntent.component?.className == receiver.name && pending.requestCode == requestCode
        }

    /** Epoch ms of [minuteOfDay] today (later minutes roll into tomorrow) at second 0. */
    private fun at(now: LocalDateTime, minuteOfDay: Int): Long =
        now.toLocalDate().atStartOfDay().plusMinutes(minuteOfDay.toLong()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test fun aChildsAlarmsFollowItsPolicysSchedules() {
        val server = StandInServer.start()
        server.reset()
        val phone = pairThisPhone(server)
        val prefs = app.getSharedPreferences("yamete_config", 0)
        val now = LocalDateTime.now()
        val minute = now.hour * 60 + now.minute

        // A downtime that starts in two hours: the boundary alarm and the watchdog wake at its start.
        val later = putPolicy(phone, everyDay(hhmm(minute + 120), hhmm(minute + 180)))
        policyPush()
        val start = at(now, minute + 120)
        val boundary = alarm(BoundaryReceiver::class.java, 1)
        assertEquals(start, boundary.triggerAtMs)
        assertEquals(10 * 60_000L, boundary.windowLengthMs)
        assertEquals(start, alarm(WatchdogReceiver::class.java, 3).triggerAtMs)

        // A downtime running now: the boundary alarm at its end, the watchdog every four minutes.
        val running = putPolicy(phone, everyDay(hhmm(minute - 60), hhmm(minute + 60)))
        policyPush()
        assertEquals(at(now, minute + 60), alarm(BoundaryReceiver::class.java, 1).triggerAtMs)
        val watchdog = alarm(WatchdogReceiver::class.java, 3).triggerAtMs - System.currentTimeMillis()
        assertTrue("watchdog in $watchdog ms", watchdog in 200_000L..240_000L)
    }

    @Test fun anOrganizersAlarmsFollowTheGuardWindow() {
        val now = LocalDateTime.now()
        val minute = now.hour * 60 + now.minute
        val config = ConfigStore(app)
        config.setRole("organizer")
        config.setSentinelConfig(SentinelConfig(true, GuardWindow((minute + 1380) % 1440, (minute + 60) % 1440), null))

        (app as DalveNex).onCreate() // the app's start

        assertEquals(at(now, minute + 1380), alarm(BoundaryReceiver::class.java, 1).triggerAtMs)
        assertEquals(at(now, minute + 60), alarm(BoundaryReceiver::class.java, 2).triggerAtMs)
        val watchdog = alarm(WatchdogReceiver::class.java, 3).triggerAtMs - System.currentTimeMillis()
        assertTrue("watchdog in $watchdog ms", watchdog in 200_000L..240_000L)
    }
}
