/*
 * Polls the family service for a parent's children and posts notifications for new place events or
 * pending time requests, and arms, re-arms and cancels the AlarmManager alarms that wake
 * BoundaryReceiver and WatchdogReceiver. Each poll remembers what it already announced in a string
 * set in the config preferences, keyed as "childId:itemId", so a later pass notifies only new
 * items. Alarm state lives in the system as three PendingIntents told apart only by request code:
 * 1 and 2 for boundaries and 3 for the watchdog. Arming with a code replaces that code's earlier
 * alarm, and clearing finds it with FLAG_NO_CREATE. scheduleAll picks policy-driven alarms on a
 * child device and fixed-window alarms otherwise, while checkWatchdog decides from config, policy,
 * daily quota and the heartbeat whether to restart the monitor service.
 */
package app.monitor

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.alerts.WatchdogAlerts
import app.api.ApiRequests
import app.api.ChildrenOk
import app.api.fetchChildrenRequest
import app.chat.ConfigStore
import app.chat.PolicyStore
import app.chat.SecureStorage
import app.locale.LocaleContext
import app.service.ServiceLauncher
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dalvenex.app.R
import org.dalvenex.app.core.GuardWindow
import org.dalvenex.app.core.Quota
import org.dalvenex.app.core.SchedulePlan
import org.dalvenex.app.core.SentinelConfig
import org.dalvenex.app.core.Watchdog
import org.dalvenex.app.engine.BoundaryReceiver
import org.dalvenex.app.engine.WatchdogReceiver
import org.dalvenex.app.util.Analytics

/**
 * Kind value that selects the place-event branch of notifyPending.
 */
private const val KIND_PLACE_EVENTS: Int = 0x1

/**
 * Kind value for time requests; notifyPending sends every kind other than KIND_PLACE_EVENTS to
 * that branch, so this value is never compared directly.
 */
private const val KIND_TIME_REQUESTS: Int = 0x2

/**
 * Boundary and watchdog alarm scheduling, plus one family notification poll per instance:
 * [PLACE_EVENTS] or [TIME_REQUESTS].
 */
class AlarmScheduler(
  @JvmField val kind: Int,
) {
  /** Runs one pass of this instance's poll and returns how many new items it found. */
  suspend fun notifyPending(
    context: Context,
  ): Int {
    // Both branches pass the same gates in order: role, stored family token, then a successful
    // children fetch. Failing any gate returns 0 without touching the notified sets.
    return when (kind) {
      KIND_PLACE_EVENTS -> {
        val config = ConfigStore(context)
        val role = config.role
        // Child and member devices don't poll.
        if (role == "child" || role == "member") {
          // An analytics failure is swallowed, so this gate returns 0 even when logging throws.
          runCatching {
            Analytics.getInstance(context).logEvent("yamete.place_events")
          }
          return 0
        }

        val sharedPrefs = context.applicationContext
          .getSharedPreferences("yamete_config", Context.MODE_PRIVATE)
        val securePrefs = SecureStorage(context, sharedPrefs)
        // Without a stored token the pass ends before any network call.
        val token = securePrefs.getSecret("family_token") ?: return 0
        // The fetch runs on the IO dispatcher; any result other than ChildrenOk ends the pass with
        // 0.
        val result = withContext(Dispatchers.IO) { fetchChildrenRequest(token) }
        if (result !is ChildrenOk) return 0

        val prefs = config.prefs
        var hits = 0

        for (child in result.children) {
          val childId = child.id

          // Filter to active place events only
          val activeEvents = child.places.filter { it.active }

          // Find events we have not yet notified about
          val toNotify =
            activeEvents.filter { event ->
              val seen = prefs.getStringSet("place_event_notified", null) ?: mutableSetOf()
              "$childId:${event.id}" !in seen.toSet()
            }.toList()

          // The set is reread for each event because the previous iteration stored a new one.
          // apply() updates the in-memory preferences at once, so this read already sees it.
          for (event in toNotify) {
            // Mark notified
            val seen = prefs.getStringSet("place_event_notified", null) ?: mutableSetOf()
            // toSet().plus builds a new set instead of changing the instance getStringSet
            // returned, which SharedPreferences callers must not modify. For child 7 and event 42
            // the stored entry is "7:42". Marking happens before the permission check, so an event
            // is marked even when no notification is posted.
            seen.toSet().plus("$childId:${event.id}").let { updated ->
              prefs.edit().putStringSet("place_event_notified", updated).apply()
            }

            // Create notification
            val childName = child.name
            // Below Android 13 no runtime permission is needed. From Android 13 on, the
            // notification is skipped when POST_NOTIFICATIONS is not granted, and the event still
            // counts as handled.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
              ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            ) {
              // This may be null, in which case the notification is built without a tap action.
              val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
              val pending = launchIntent?.let {
                // The event id is the request code, so a later event with the same id updates this
                // PendingIntent in place instead of creating another.
                PendingIntent.getActivity(
                  context,
                  event.id,
                  it,
                  PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
              }

              // Matches place type and direction together; any other pair, such as an unknown
              // place type, falls back to the generic text that carries only the child's name.
              val text = when (event.placeType to event.event) {
                "home" to "arrive" -> context.getString(R.string.notification_place_arrived_home, childName)
                "home" to "depart" -> context.getString(R.string.notification_place_left_home, childName)
                "school" to "arrive" -> context.getString(R.string.notification_place_arrived_school, childName)
                "school" to "depart" -> context.getString(R.string.notification_place_left_school, childName)
                else -> context.getString(R.string.notification_place_event, childName)
              }

              // The notification id is the event id offset by 3000, for example event 5 posts as
              // 3005.
              NotificationCompat.Builder(context, "yamete.place_events").apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(context.getString(R.string.notification_place_event_title))
                setContentText(text)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setAutoCancel(true)
                pending?.let { setContentIntent(it) }
              }.build().also { notification ->
                NotificationManagerCompat.from(context).notify(event.id + 3000, notification)
              }
            }

            // Counts every newly marked event, whether or not a notification was actually shown.
            hits += 1
          }
        }

        // Total of new events across all children in this pass.
        hits
      }
      else -> {
        // The time-request branch repeats the role, token and fetch gates of the place-event
        // branch.
        val config = ConfigStore(context)
        val role = config.role
        // Child and member devices don't poll.
        if (role == "child" || role == "member") {
          runCatching {
            Analytics.getInstance(context).logEvent("yamete.time_requests")
          }
          return 0
        }

        val sharedPrefs = context.applicationContext
          .getSharedPreferences("yamete_config", Context.MODE_PRIVATE)
        val securePrefs = SecureStorage(context, sharedPrefs)
        val token = securePrefs.getSecret("family_token") ?: return 0
        val result = withContext(Dispatchers.IO) { fetchChildrenRequest(token) }
        if (result !is ChildrenOk) return 0

        val prefs = config.prefs
        var hits = 0

        for (child in result.children) {
          // A child whose device fetch returns null is skipped entirely, including the cleanup
          // below, so that child's notified entries stay as they were.
          val device = ApiRequests.fetchDeviceToken(token, child.id) ?: continue
          val childId = child.id

          // Filter to only pending requests
          val pendingRequests = device.requests.filter { it.status == "pending" }

          // Find requests we have not yet notified about
          val toNotify =
            pendingRequests.filter { request ->
              val seen = prefs.getStringSet("time_request_notified", null) ?: mutableSetOf()
              "$childId:${request.id}" !in seen.toSet()
            }

          // toNotify was computed against the set as it stood before this child's cleanup. No
          // per-request marking happens here; the cleanup below adds these ids to the set.
          for (request in toNotify) {
            val requestedMinutes = request.requestedMinutes
            val childName = child.name

            // Create notification
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
              ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            ) {
              val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
              val pending = launchIntent?.let {
                // The child id is the request code, so all of one child's requests share one
                // PendingIntent, and the notification id is childId + 1000 (child 4 posts as
                // 1004). A later request from the same child therefore replaces the earlier
                // notification.
                PendingIntent.getActivity(
                  context,
                  childId,
                  it,
                  PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
              }

              // The formatted text takes the child's name and the requested minutes.
              val text = context.getString(
                R.string.notification_time_request_text,
                childName,
                requestedMinutes,
              )

              NotificationCompat.Builder(context, "yamete.time_requests").apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(context.getString(R.string.notification_time_request_title))
                setContentText(text)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setAutoCancel(true)
                pending?.let { setContentIntent(it) }
              }.build().also { notification ->
                NotificationManagerCompat.from(context).notify(childId + 1000, notification)
              }
            }

            // Counts each newly seen request, even when the permission check skipped the
            // notification.
            hits += 1
          }

          // Cleanup stale IDs: keep only this child's current pending request IDs
          val currentRequestIds = pendingRequests.map { it.id }
          // Reread here because the set may have changed since toNotify was filtered.
          val seen = prefs.getStringSet("time_request_notified", null) ?: mutableSetOf()
          // Drops every entry of this child and keeps the others. The colon in the prefix keeps
          // "12:5" when child 1 is cleaned, since "1:" does not match it. Then the child's current
          // pending ids are added, for example 8 and 9 become "1:8" and "1:9". A request that
          // leaves pending drops out, so if the same id is pending again later it is notified
          // again.
          val cleaned = seen.toSet().filter { elem ->
            val id = elem as String
            val prefix = "$childId:"
            !id.startsWith(prefix)
          } + currentRequestIds.map { "$childId:$it" }

          // Stored as a new set, never the instance read from preferences.
          prefs.edit().putStringSet("time_request_notified", cleaned.toSet()).apply()
        }

        // Total of newly seen requests across all children.
        hits
      }
    }
  }

  companion object {
    /**
     * Shared instances, one per poll kind; the instances hold no state of their own besides kind.
     */
    @JvmField
    val PLACE_EVENTS = AlarmScheduler(KIND_PLACE_EVENTS)

    @JvmField
    val TIME_REQUESTS = AlarmScheduler(KIND_TIME_REQUESTS)

    /**
     * Request codes keep PendingIntents apart, since every boundary intent targets the same
     * receiver with no extras.
     */
    private const val BOUNDARY_REQUEST_START = 1

    private const val BOUNDARY_REQUEST_END = 2

    /**
     * The watchdog code, shared by clearWatchdogAlarm, scheduleWatchdogAlarm and
     * scheduleServiceAlarm, so each of them acts on the same single alarm.
     */
    private const val WATCHDOG_REQUEST_CODE = 3

    @JvmStatic
    fun clearBoundaryAlarms(
      context: Context,
    ) {
      // Without an AlarmManager there is nothing to cancel.
      val alarm =
        context.getSystemService(Context.ALARM_SERVICE) as? android.app.AlarmManager ?: return

      // Request codes must match what was used in setBoundaryAlarm.
      for (requestCode in intArrayOf(1, 2)) {
        // The literals 1 and 2 equal BOUNDARY_REQUEST_START and BOUNDARY_REQUEST_END.
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so only alarms that
        // were armed get cancelled.
        PendingIntent
          .getBroadcast(
            context,
            requestCode,
            Intent(
              context,
              org.dalvenex.app.engine.BoundaryReceiver::class.java,
            ),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
          )?.let { pending ->
            alarm.cancel(pending)
            // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup returns
            // null until the alarm is armed again.
            pending.cancel()
          }
      }
    }

    @JvmStatic
    fun clearWatchdogAlarm(
      context: Context,
    ) {
      val alarm =
        context.getSystemService(Context.ALARM_SERVICE) as? android.app.AlarmManager ?: return
      // Same lookup-and-cancel as the boundary codes, for watchdog code 3.
      PendingIntent
        .getBroadcast(
          context,
          WATCHDOG_REQUEST_CODE,
          Intent(context, WatchdogReceiver::class.java),
          PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        )?.let { pending ->
          alarm.cancel(pending)
          pending.cancel()
        }
    }

    /** Epoch millis of the first [minuteOfDay] strictly after [now], in [zone]. */
    @JvmStatic
    fun epochMillisAtMinute(
      now: java.time.LocalDateTime,
      minuteOfDay: Int,
      zone: ZoneId,
    ): Long {
      // Example: at 08:30 with minuteOfDay 480, today at 08:00 is not after now, so the target is
      // tomorrow at 08:00. With 510 (08:30) the two times are equal, which also moves to tomorrow.
      // Values of 1440 or more spill into later days through plusMinutes.
      val todayAtMinute =
        now
          .toLocalDate()
          .atStartOfDay()
          .plusMinutes(minuteOfDay.toLong())
      val target = if (todayAtMinute.isAfter(now)) todayAtMinute else todayAtMinute.plusDays(1)
      // atZone resolves local times that fall in a daylight-saving gap or overlap using
      // java.time's standard rules.
      return target
        .atZone(zone)
        .toInstant()
        .toEpochMilli()
    }

    /** Schedule alarms for all sentinel trigger types. */
    @JvmStatic
    fun scheduleAll(
      context: Context,
      role: String?,
      config: SentinelConfig,
    ) {
      // Read once, so the boundary and watchdog alarms are computed from the same instant.
      val nowDt = java.time.LocalDateTime.now()
      if (role == "child") {
        // On a child the alarms follow the policy's schedules, not the fixed window.
        val policy = PolicyHelper.loadPolicy(PolicyStore(context))
        // A missing policy gives an empty plan. With no boundary, scheduleNextBoundary clears the
        // boundary alarms, and the watchdog stays armed only if monitoring is active.
        val plan = policy?.schedules ?: emptyList()
        scheduleNextBoundary(context, plan, nowDt)
        // Muting counts as active, so a muted device keeps the four-minute watchdog cadence.
        val monitorActive = PolicyHelper.isMonitoringActive(config, policy, nowDt) || ConfigStore(context).isMuted
        scheduleWatchdogAlarm(context, plan, monitorActive, nowDt)
        return
      }
      // Other roles: fixed-window boundaries and the service alarm.
      scheduleWindowAlarms(context, config.window)
      scheduleServiceAlarm(context, config)
    }

    /**
     * Watchdog tick. Restarts the monitor service when shields should be up but the heartbeat
     * says it is not running, and posts an alert with the outcome.
     */
    @JvmStatic
    fun checkWatchdog(
      context: Context,
    ) {
      val nowEpochMs = System.currentTimeMillis()
      val config = ConfigStore(context)
      val sentinelConfig = config.sentinelConfig
      val policyStore = PolicyStore(context)
      // On a child device shields are up when sentinel is enabled, not paused, a policy exists,
      // and either a schedule is active now or the daily quota is spent.
      val shouldBeUp =
        if (config.role == "child") {
          val policy = PolicyHelper.loadPolicy(policyStore)
          val prefs = config.prefs
          // The quota is considered only when the policy has a daily limit and the usage counters
          // are dated today; counters from an earlier day yield false.
          val used =
            if (policy?.dailyLimitMinutes != null &&
              prefs.getString("usage_date", null) == LocalDate.now().toString()
            ) {
              // Bonus minutes apply only when they were granted today. For example, a 60-minute
              // limit with a 15-minute bonus passes 60 and 15 to effectiveLimit.
              val bonus =
                if (prefs.getString("bonus_date", null) == LocalDate.now().toString()) {
                  prefs.getInt("bonus_minutes", 0)
                } else {
                  0
                }
              Quota
                .isSpent(
                  Quota
                    .effectiveLimit(policy.dailyLimitMinutes, bonus),
                  prefs.getInt("usage_used_minutes", 0),
                )
            } else {
              false
            }
          val nowDt =
            LocalDateTime
              .now()
          // A null pausedUntilEpochMs means not paused, and a pause ends once now reaches it.
          sentinelConfig.isEnabled &&
            sentinelConfig.pausedUntilEpochMs.let { it == null || nowEpochMs >= it.toLong() } &&
            policy != null &&
            (
              SchedulePlan
                .activeAt(
                  policy.schedules,
                  nowDt,
                ) ||
                used
            )
        } else {
          val nowDt =
            LocalDateTime
              .now()
          // Other roles delegate the decision to the sentinel config's fixed window.
          sentinelConfig.shieldsShouldBeUp(nowDt, nowEpochMs)
        }
      // 0 means no heartbeat has been recorded yet.
      val heartbeat = config.prefs.getLong("monitor_heartbeat", 0L)
      // Muting also counts as shields up here. A stored heartbeat of 0 is passed as null.
      if (Watchdog.shouldRestart(
          shouldBeUp || config.isMuted,
          if (heartbeat != 0L) heartbeat else null,
          nowEpochMs,
        )
      ) {
        // Alert strings come from the locale-wrapped context, and an alert is posted for either
        // outcome.
        val localized = LocaleContext.wrap(context)
        // When start is refused, the refusal is logged and the death alert is posted instead of
        // the restart alert.
        val started = ServiceLauncher.start(context)
        if (started) {
          config.logTransition("watchdog_restart")
          WatchdogAlerts.post(
            context,
            localized.getString(R.string.watchdog_restart_title),
            localized.getString(R.string.watchdog_restart_body),
          )
        } else {
          config.logTransition("watchdog_start_refused")
          WatchdogAlerts.post(
            context,
            localized.getString(R.string.watchdog_death_title),
            localized.getString(R.string.watchdog_death_body),
          )
        }
      }
    }

    /** Start and end alarms for the fixed guard window (see [setBoundaryAlarm]). */
    @JvmStatic
    fun scheduleWindowAlarms(
      context: Context,
      window: GuardWindow,
    ) {
      // An empty window (start == end) arms nothing.
      if (window.startMinutes == window.endMinutes) return
      val alarm = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
      val zone = ZoneId.systemDefault()
      val now = java.time.LocalDateTime.now(zone)
      // Start is the next occurrence of the start minute, and the end comes from the window's own
      // nextEnd. For example, a window of 1320 to 420 arms 22:00 and the next 07:00 as computed by
      // nextEnd.
      val startAt = epochMillisAtMinute(now, window.startMinutes, zone)
      val endAt = window.nextEnd(now).atZone(zone).toInstant().toEpochMilli()
      // Two request codes let the start and end alarms be armed at the same time.
      setBoundaryAlarm(context, alarm, startAt, BOUNDARY_REQUEST_START)
      setBoundaryAlarm(context, alarm, endAt, BOUNDARY_REQUEST_END)
    }

    /**
     * Arms the boundary alarm at the plan's next boundary ([SchedulePlan.nextBoundary]);
     * clears the boundary alarms when there is none.
     */
    @JvmStatic
    fun scheduleNextBoundary(
      context: Context,
      schedules: List<org.dalvenex.app.core.Schedule>,
      now: java.time.LocalDateTime,
    ) {
      val alarm = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
      // When the plan has no boundary, both boundary codes are cleared.
      val next = SchedulePlan.nextBoundary(schedules, now)
      if (next == null) {
        clearBoundaryAlarms(context)
        return
      }
      val at =
        next
          .atZone(ZoneId.systemDefault())
          .toInstant()
          .toEpochMilli()
      // Only the start code is used here, so each call replaces the single plan-driven boundary
      // alarm.
      setBoundaryAlarm(context, alarm, at, BOUNDARY_REQUEST_START)
    }

    /**
     * Arms the watchdog alarm: four minutes out while monitoring is active, otherwise at the
     * next plan boundary. Cancels it when there is neither.
     */
    @JvmStatic
    fun scheduleWatchdogAlarm(
      context: Context,
      schedules: List<org.dalvenex.app.core.Schedule>,
      monitorActive: Boolean,
      now: java.time.LocalDateTime = java.time.LocalDateTime.now(),
    ) {
      val nowEpochMs = System.currentTimeMillis()
      val alarm = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
      val nextBoundary = SchedulePlan.nextBoundary(schedules, now)
      // Neither a boundary nor active monitoring means nothing to watch, so the alarm is
      // cancelled.
      if (nextBoundary == null && !monitorActive) {
        clearWatchdogAlarm(context)
        return
      }
      // Past the guard, a null boundary implies monitoring is active, so active monitoring ticks
      // every 240,000 ms (four minutes) and otherwise the watchdog wakes at the next boundary.
      val triggerAt =
        if (monitorActive || nextBoundary == null) {
          nowEpochMs + 240_000L
        } else {
          nextBoundary.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }
      // FLAG_UPDATE_CURRENT with code 3 reuses the same PendingIntent, so this replaces any
      // earlier watchdog alarm.
      val pending =
        PendingIntent.getBroadcast(
          context,
          WATCHDOG_REQUEST_CODE,
          Intent(context, WatchdogReceiver::class.java),
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
      // On Android 12 and later, without exact-alarm permission, it falls back to an inexact
      // idle-allowed alarm that may be delivered later than triggerAt.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarm.canScheduleExactAlarms()) {
        alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
      } else {
        alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
      }
    }

    /**
     * Arms the watchdog alarm for the fixed window: four minutes out while the service should
     * run, otherwise at the next window start. An empty window cancels it.
     */
    @JvmStatic
    fun scheduleServiceAlarm(
      context: Context,
      config: SentinelConfig,
    ) {
      val nowEpochMs = System.currentTimeMillis()
      // An empty window (start equal to end) cancels the watchdog instead of arming it.
      if (config.window.startMinutes == config.window.endMinutes) {
        clearWatchdogAlarm(context)
        return
      }
      val alarm = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
      val zone = ZoneId.systemDefault()
      val now = java.time.LocalDateTime.now(zone)
      // While the service should run, the tick comes every four minutes; otherwise it is set for
      // the next window start via epochMillisAtMinute.
      val triggerAt =
        if (config.serviceShouldRun(now)) {
          nowEpochMs + 240_000L
        } else {
          epochMillisAtMinute(now, config.window.startMinutes, zone)
        }
      val pending =
        PendingIntent.getBroadcast(
          context,
          WATCHDOG_REQUEST_CODE,
          Intent(context, WatchdogReceiver::class.java),
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarm.canScheduleExactAlarms()) {
        alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
      } else {
        alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
      }
    }

    /** Inexact boundary alarm, delivered within a 10-minute window. */
    @JvmStatic
    fun setBoundaryAlarm(
      context: Context,
      alarm: AlarmManager,
      triggerAt: Long,
      requestCode: Int,
    ) {
      // The intent is identical for every code, so the request code alone decides which boundary
      // alarm is replaced.
      val pending =
        PendingIntent.getBroadcast(
          context,
          requestCode,
          Intent(
            context,
            BoundaryReceiver::class.java,
          ),
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
      // The alarm may fire anywhere from triggerAt to ten minutes later, on wall-clock time, and
      // it wakes the device.
      alarm.setWindow(AlarmManager.RTC_WAKEUP, triggerAt, 10 * 60_000L, pending)
    }
  }
}
