// Stand-in for androidx.core's NotificationCompat.Action (androidx.core is an AAR, not served) under
// the shortened name the code uses: new(icon, title, actionIntent).
package notification;

import android.app.PendingIntent;

public final class NotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;

    public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = NotificationBuilder.limitLength(title);
        this.actionIntent = actionIntent;
    }
}
