package org.dalvenex.app.engine

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/**
 * The night-protection service: runs in the foreground (notification on the "yamete.monitor"
 * channel) while protection should be up, and writes a heartbeat every [HEARTBEAT_MS] so that the
 * watchdog (Watchdog.shouldRestart) can tell it is alive. The app blocking itself (overlay, usage
 * checks) comes with the engine issue.
 */
class MonitorService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private val beat = object : Runnable {
        override fun run() {
            writeHeartbeat(this@MonitorService, System.currentTimeMillis())
            handler.postDelayed(this, HEARTBEAT_MS)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle("Night protection is on")
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        running = true
        handler.removeCallbacks(beat)
        beat.run()
        return START_STICKY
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
