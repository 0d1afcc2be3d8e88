package org.dalvenex.app.engine

import android.app.Notification
import android.content.Context
import android.content.Intent
import app.chat.FamilyStore
import org.dalvenex.app.R

/**
 * Location sharing of a family member's phone: runs in the foreground (notification on the
 * "yamete.location" channel) while the member is signed in and sharing is on, and reports the
 * phone's moves to the family (POST /api/me/locations, see [LocationReporter]).
 */
class LocationReportService : ReportingService() {
    override val notificationId: Int get() = NOTIFICATION_ID

    override fun notification(): Notification = sharingNotification(this, "Sharing this phone's location with your family")

    override fun allowed(): Boolean {
        val store = FamilyStore(this)
        return store.token != null && store.identity.sharingEnabled
    }

    override fun channel(): LocationReporter.Channel = LocationReporter.MemberChannel(this)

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
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setOngoing(true)
                .build()
    }
}
