package org.dalvenex.app.engine

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.format.DateFormat
import app.chat.ConfigStore
import app.chat.PolicyStore
import app.monitor.PolicyHelper
import app.service.ServiceLauncher
import io.sentry.config.MuteControl
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import org.dalvenex.app.R
import org.dalvenex.app.core.SchedulePlan

/**
 * The night-protection service: runs in the foreground (notification on the "yamete.monitor"
 * channel, saying until when) while protection should run ([PolicyHelper.serviceShouldRun]), and
 * every [HEARTBEAT_MS]:
 * - writes the heartbeat ("monitor_heartbeat") by which the watchdog (Watchdog.shouldRestart)
 *   tells that it is alive;
 * - keeps a muted phone's media muted, and the media volume at or under the policy's max_volume
 *   ("volumeClamped" in the transition log);
 * - stops itself once protection should no longer run (the boundary alarm normally does it first).
 */
class MonitorService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private val beat = object : Runnable {
        override fun run() {
            if (!check()) return
            handler.postDelayed(this, HEARTBEAT_MS)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, notification())
        running = true
        handler.removeCallbacks(beat)
        beat.run()
        return START_STICKY
    }

    /** One round; false when the service stopped. */
    private fun check(): Boolean {
        writeHeartbeat(this, System.currentTimeMillis())
        if (!PolicyHelper.serviceShouldRun(this)) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return false
        }
        val config = ConfigStore(this)
        if (config.isMuted) MuteControl.applyToMedia(this, true)
        clampVolume(config)
        return true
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
            PolicyHelper.loadPolicy(PolicyStore(this))?.let { SchedulePlan.nextBoundary(it.schedules, now) }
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
        running = false
        super.onDestroy()
    }

    companion object {
        const val CHANNEL_ID = "yamete.monitor"
        const val NOTIFICATION_ID = 1
        const val HEARTBEAT_MS = 30_000L
        const val HEARTBEAT_KEY = "monitor_heartbeat"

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
