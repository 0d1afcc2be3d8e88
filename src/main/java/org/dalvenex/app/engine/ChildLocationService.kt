package org.dalvenex.app.engine

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Location sharing of a paired child device: runs in the foreground (notification [defaultId] on
 * the "yamete.location" channel) while the policy asks for it. Taking fixes and reporting them come
 * with the location issue.
 */
class ChildLocationService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(defaultId, LocationReportService.sharingNotification(this, "Sharing this phone's location with the family organizer"))
        return START_STICKY
    }

    companion object {
        @JvmField
        val defaultId: Int = 3
    }
}
