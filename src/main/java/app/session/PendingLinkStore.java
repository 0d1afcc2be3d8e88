package app.session;

import app.ui.compose.TraceLog;
import ui.DeepLinkEvent;

/**
 * The verify/reset link parked for the code screens (TraceLog's last event): set(null) drops it once
 * a code was used.
 */
public final class PendingLinkStore {
    private PendingLinkStore() {
    }

    public static void set(DeepLinkEvent event) {
        TraceLog.log(event);
    }

    public static DeepLinkEvent get() {
        return TraceLog.pending(System.currentTimeMillis());
    }
}
