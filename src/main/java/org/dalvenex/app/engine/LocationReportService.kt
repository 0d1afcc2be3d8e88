package org.dalvenex.app.engine

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Location sharing of a family member's phone: runs in the foreground (notification on the
 * "yamete.location" channel) while sharing is on. Taking fixes and reporting them come with the
 * location issue.
 */
class LocationReportService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, sharingNotification(this, "Sharing this phone's location with your family"))
        return START_STICKY
    }

    companion object {
        const val NOTIFICATION_ID = 2

        @JvmStatic
        fun start(context: Context) {
            context.startForegroundService(Intent(context, LocationReportService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, LocationReportService::class.java))
        }

        internal fun sharingNotification(context: Context, title: String): Notification =
            Notification.Builder(context, "yamete.location")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(title)
                .setOngoing(true)
                .build()
    }
}
