// Stand-in for androidx.core's NotificationCompat.Builder (androidx.core is an AAR, not served)
// under the shortened name the code uses, with its fields as the code writes them (mNotification as
// `notification`, mContentTitle as `contentTitle`…): build() makes the platform's Notification on
// the builder's channel, with the flags set through setFlag (FLAG_ONGOING_EVENT 2,
// FLAG_HIGH_PRIORITY 128, which makes the full-screen intent a heads-up one) and the actions.
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public String category;
    public int priority;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public long timeoutAfter;
    public final ArrayList<NotificationAction> actions = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    /** limitCharSequenceLength: at most 5120 characters. */
    public static CharSequence limitLength(CharSequence text) {
        if (text == null) return null;
        return text.length() > MAX_CHARSEQUENCE_LENGTH ? text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) : text;
    }

    public void setFlag(int mask, boolean value) {
        if (value) notification.flags |= mask;
        else notification.flags &= ~mask;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder b = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setCategory(category)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (fullScreenIntent != null) {
            b.setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0);
        }
        if (timeoutAfter > 0) b.setTimeoutAfter(timeoutAfter);
        for (NotificationAction action : actions) {
            b.addAction(new Notification.Action.Builder(null, action.title, action.actionIntent).build());
        }
        Notification built = b.build();
        built.flags |= notification.flags;
        return built;
    }
}
