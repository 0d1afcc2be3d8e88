package startup;

import android.content.Context;

import app.chat.ConfigStore;

import org.dalvenex.app.core.SentinelConfig;

/**
 * Start-up tasks of a device that is not a child's or a member's: a timed pause of protection that
 * ran out while the app was not running is cleared (an indefinite pause stays).
 */
public final class OrganizerTasks {
    private OrganizerTasks() {
    }

    public static void run(Context context) {
        long now = System.currentTimeMillis();
        new ConfigStore(context).updateSentinelConfig(config -> ((SentinelConfig) config).clearingExpiredPause(now));
    }
}
