package app.alerts

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import org.dalvenex.app.R

/**
 * Tamper alerts on the "yamete.tamper" channel: the watchdog restarted the protection or could not,
 * and uninstall protection was turned off. One notification id, so a newer alert replaces the
 * older one.
 */
object WatchdogAlerts {
    const val CHANNEL_ID = "yamete.tamper"
    const val NOTIFICATION_ID = 4

    @JvmStatic
    fun post(context: Context, title: String, body: String) {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(Notification.BigTextStyle().bigText(body))
            .setAutoCancel(true)
        if (launch != null) {
            builder.setContentIntent(
                PendingIntent.getActivity(context, NOTIFICATION_ID, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
            )
        }
        context.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, builder.build())
    }
}
