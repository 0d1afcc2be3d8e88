package org.dalvenex.app.engine

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.format.DateFormat
import app.chat.ConfigStore
import app.chat.DefaultAppResolver
import app.onboarding.UsageStatsHelper
import app.chat.PolicyStore
import app.monitor.PolicyHelper
import app.service.ServiceLauncher
import io.sentry.config.MuteControl
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import org.dalvenex.app.R
import org.dalvenex.app.core.SchedulePlan
import org.dalvenex.app.core.ShieldEligibility

/**
 * The night-protection service: runs in the foreground (notification on the "yamete.monitor"
 * channel, saying until when) while protection should run ([PolicyHelper.serviceShouldRun]), and
 * every [HEARTBEAT_MS]:
 * - writes the heartbeat ("monitor_heartbeat") by which the watchdog (Watchdog.shouldRestart)
 *   tells that it is alive;
 * - keeps a muted phone's media muted, and the media volume at or under the policy's max_volume
 *   ("volumeClamped" in the transition log);
 * - notes when usage access is lost or comes back ("usageAccessLost", "usageAccessRestored"):
 *   without it the foreground app can't be seen;
 * - stops itself once protection should no longer run (the boundary alarm normally does it first).
 *
 * Every [BLOCK_CHECK_MS] while the shields are up ([PolicyHelper.shieldsUp]) it looks at the app in
 * the foreground (the usage events) and, when that app is shielded ([isShielded]), sends the phone
 * back to its home screen ("overlayShown <package>" in the log, [overlayEnabled] raised until a
 * permitted app is in front again: "overlayHidden").
 */
class MonitorService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private val beat = object : Runnable {
        override fun run() {
            if (!check()) return
            handler.postDelayed(this, HEARTBEAT_MS)
        }
    }

    private val guard = object : Runnable {
        override fun run() {
            guardForeground()
            handler.postDelayed(this, BLOCK_CHECK_MS)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, notification())
        running = true
        handler.removeCallbacks(beat)
        handler.removeCallbacks(guard)
        beat.run()
        if (running) handler.postDelayed(guard, BLOCK_CHECK_MS)
        return START_STICKY
    }

    /** One round; false when the service stopped. */
    private fun check(): Boolean {
        writeHeartbeat(this, System.currentTimeMillis())
        if (!PolicyHelper.serviceShouldRun(this)) {
            running = false
            handler.removeCallbacks(guard)
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return false
        }
        val config = ConfigStore(this)
        if (config.isMuted) MuteControl.applyToMedia(this, true)
        clampVolume(config)
        noteUsageAccess(config)
        return true
    }

    private fun noteUsageAccess(config: ConfigStore) {
        val granted = UsageStatsHelper.permissionStatuses(this).usageAccess
        val before = config.prefs.getBoolean(USAGE_ACCESS_KEY, true)
        if (granted == before) return
        config.prefs.edit().putBoolean(USAGE_ACCESS_KEY, granted).apply()
        config.logTransition(if (granted) "usageAccessRestored" else "usageAccessLost")
    }

    private fun guardForeground() {
        val current = foregroundPackage()
        val app = if (PolicyHelper.shieldsUp(this) || childAlwaysBlocked()) current else null
        if (app != null && isShielded(this, app)) {
            if (!overlayEnabled || shielded != app) ConfigStore(this).logTransition("overlayShown $app")
            overlayEnabled = true
            shielded = app
            startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else if (overlayEnabled && (app != null || !PolicyHelper.shieldsUp(this))) {
            overlayEnabled = false
            shielded = null
            ConfigStore(this).logTransition("overlayHidden")
        }
    }

    /** A child's policy may block packages at any time, not only in its schedules. */
    private fun childAlwaysBlocked(): Boolean {
        val config = ConfigStore(this)
        if (config.role != "child" || !config.sentinelConfig.isEnabled) return false
        return PolicyHelper.loadPolicy(PolicyStore(this))?.blockedPackages?.isNotEmpty() == true
    }

    /** The package last seen brought to the foreground while the service runs. */
    private var lastForeground: String? = null

    /** The package of the app last brought to the foreground, or null when none was seen yet. */
    private fun foregroundPackage(): String? {
        val usage = getSystemService(UsageStatsManager::class.java) ?: return null
        val now = System.currentTimeMillis()
        val events = usage.queryEvents(now - 60_000L, now) ?: return lastForeground
        val event = UsageEvents.Event()
        var last: String? = lastForeground
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) last = event.packageName
        }
        lastForeground = last
        return last
    }

    private fun clampVolume(config: ConfigStore) {
        if (config.role != "child") return
        val limit = PolicyHelper.loadPolicy(PolicyStore(this))?.maxVolume ?: return
        val audio = getSystemService(AudioManager::class.java) ?: return
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val allowed = limit * max / 100
        if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) > allowed) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, allowed, 0)
            config.logTransition("volumeClamped")
        }
    }

    private fun notification(): Notification {
        val config = ConfigStore(this)
        val now = LocalDateTime.now()
        val until = if (config.role == "child") {
            PolicyHelper.loadPolicy(PolicyStore(this))
                ?.takeIf { SchedulePlan.activeAt(it.schedules, now) }
                ?.let { SchedulePlan.nextBoundary(it.schedules, now) }
        } else {
            config.sentinelConfig.window.nextEnd(now)
        }
        val builder = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.monitor_notification_title))
            .setOngoing(true)
        when {
            until != null -> builder.setContentText(
                getString(R.string.monitor_notification_until, DateFormat.getTimeFormat(this).format(Date.from(until.atZone(ZoneId.systemDefault()).toInstant()))),
            )
            config.isMuted -> builder.setContentText(getString(R.string.monitor_notification_muted))
        }
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, it, PendingIntent.FLAG_IMMUTABLE))
        }
        return builder.build()
    }

    override fun onDestroy() {
        handler.removeCallbacks(beat)
        handler.removeCallbacks(guard)
        running = false
        super.onDestroy()
    }

    companion object {
        const val CHANNEL_ID = "yamete.monitor"
        const val NOTIFICATION_ID = 1
        const val HEARTBEAT_MS = 30_000L
        const val HEARTBEAT_KEY = "monitor_heartbeat"
        const val BLOCK_CHECK_MS = 1_000L
        private const val USAGE_ACCESS_KEY = "monitor_usage_access"

        /** The package sent away last, while [overlayEnabled]. */
        @Volatile
        private var shielded: String? = null

        /**
         * Whether [packageName] is kept away now. Never this app, the home screen or the phone's
         * emergency apps (default dialer, SMS and alarm: [ShieldEligibility]). On a child's device
         * the policy's blocked packages always are, and in a schedule (or once the day's limit is
         * spent) every other app too, except the policy's allowed packages. On any other device the
         * protected packages picked in the app's settings are, while the shields are up.
         */
        @JvmStatic
        fun isShielded(context: Context, packageName: String): Boolean {
            if (packageName == context.packageName) return false
            val home = context.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)
            if (home?.activityInfo?.packageName == packageName) return false
            val emergency = ShieldEligibility.blockedPackages(DefaultAppResolver.getDefaultApps(context))
            if (packageName in emergency) return false
            val config = ConfigStore(context)
            if (config.role == "child") {
                val policy = PolicyHelper.loadPolicy(PolicyStore(context)) ?: return false
                val sentinel = config.sentinelConfig
                val pausedUntil = sentinel.pausedUntilEpochMs
                if (!sentinel.isEnabled || (pausedUntil != null && System.currentTimeMillis() < pausedUntil)) return false
                if (packageName in policy.blockedPackages) return true
                return PolicyHelper.shieldsUp(context) && packageName !in policy.allowedPackages
            }
            return PolicyHelper.shieldsUp(context) && packageName in config.protectedPackages
        }

        /** Whether the blocking overlay is shown now (read by the protection screen's resume action). */
        @JvmField
        @Volatile
        var overlayEnabled: Boolean = false

        /** Whether the service is running in this process. */
        @JvmStatic
        @Volatile
        var running: Boolean = false
            private set

        /** Starts the service when protection should run now (after pairing, see [ServiceLauncher]). */
        @JvmStatic
        fun start(context: Context) {
            ServiceLauncher.start(context)
        }

        @JvmStatic
        fun writeHeartbeat(context: Context, nowMs: Long) {
            context.getSharedPreferences("yamete_config", Context.MODE_PRIVATE).edit().putLong(HEARTBEAT_KEY, nowMs).apply()
        }

        /** The last heartbeat, or null when the service never ran. */
        @JvmStatic
        fun lastHeartbeat(context: Context): Long? {
            val prefs = context.getSharedPreferences("yamete_config", Context.MODE_PRIVATE)
            return if (prefs.contains(HEARTBEAT_KEY)) prefs.getLong(HEARTBEAT_KEY, 0L) else null
        }
    }
}
