package org.dalvenex.app.engine

import android.app.Notification
import app.chat.PolicyStore

/**
 * Location sharing of a paired child device: runs in the foreground (notification [defaultId] on
 * the "yamete.location" channel) while the family's policy asks for it (the "location_sharing" of
 * the last policy acknowledgement), and reports the device's moves (POST /api/device/locations,
 * see [LocationReporter]); the server works out the arrivals and departures at the child's places
 * from them.
 */
class ChildLocationService : ReportingService() {
    override val notificationId: Int get() = defaultId

    override fun notification(): Notification =
        LocationReportService.sharingNotification(this, "Sharing this phone's location with the family organizer")

    override fun allowed(): Boolean {
        val store = PolicyStore(this)
        return store.isLinked && store.prefs.getBoolean("policy_location_sharing", false)
    }

    override fun channel(): LocationReporter.Channel = LocationReporter.ChildChannel(this)

    companion object {
        @JvmField
        val defaultId: Int = 3

        /** Where the fixes waiting to be reported are kept (PolicyStore.clear drops them). */
        const val QUEUE_KEY = "policy_location_queue"
    }
}
