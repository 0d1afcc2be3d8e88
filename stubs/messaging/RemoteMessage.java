// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, on Google Maven
// only, not served here), under the shortened name the decompiled code uses
// (`messaging.RemoteMessage`, which CallPushService.onMessageReceived takes). It carries the whole
// message; com.google.firebase.messaging.RemoteMessage, the real name that the push host builds,
// extends it. A message is the Bundle the push service delivers: the app's data keys plus the
// service's own "google.*"/"gcm.*" keys, "from", "collapse_key" and "message_type".
package messaging;

import android.os.Bundle;
import collection.ArrayMap;
import java.util.Map;

public class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private final Bundle bundle;
    private ArrayMap<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    /** The message's data keys and values (without the push service's own keys). */
    public Map<String, String> getData() {
        if (data == null) {
            ArrayMap<String, String> map = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String) || reserved(key)) continue;
                map.put(key, (String) value);
            }
            data = map;
        }
        return data;
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public int getPriority() {
        String priority = bundle.getString("google.delivered_priority");
        if (priority == null) priority = bundle.getString("google.priority");
        if ("high".equals(priority)) return PRIORITY_HIGH;
        if ("normal".equals(priority)) return PRIORITY_NORMAL;
        return PRIORITY_UNKNOWN;
    }

    private static boolean reserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }
}
