// Stand-in for androidx.work's Constraints (work-runtime is an AAR, not served), with the 2.10
// constructor the code calls: (networkRequest, requiredNetworkType, requiresCharging,
// requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentTriggerUpdateDelay,
// contentTriggerMaxDelay, contentUriTriggers). A requiredNetworkType of 2 or more (CONNECTED and
// the stricter kinds) holds the work until a network is connected; the other constraints are kept.
package work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collections;
import java.util.Set;

import network.NetworkRequestCompat;

public class Constraints {
    public static final Constraints NONE = new Constraints(new NetworkRequestCompat(null), 1, false, false, false, false, -1L, -1L, Collections.emptySet());

    public final NetworkRequestCompat networkRequest;
    public final int requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    public final Set<?> contentUriTriggers;

    public Constraints(NetworkRequestCompat networkRequest, int requiredNetworkType, boolean requiresCharging,
                       boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
                       long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set<?> contentUriTriggers) {
        this.networkRequest = networkRequest;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    public boolean requiresNetwork() {
        return requiredNetworkType >= 2;
    }

    /** Whether the work may run now. */
    @SuppressWarnings("deprecation")
    public boolean met(Context context) {
        if (!requiresNetwork()) return true;
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
