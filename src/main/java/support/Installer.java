package support;

import android.content.Context;

import app.chat.ConfigStore;
import app.monitor.AlarmScheduler;

/**
 * Installs the alarms of a device that is not a child's or a member's at app start: the guard
 * window's start and end (BoundaryReceiver) and the watchdog's (WatchdogReceiver), so that the
 * monitor service starts and stops with the window even when the app is not running.
 */
public final class Installer {
    private Installer() {
    }

    public static void install(Context context) {
        ConfigStore config = new ConfigStore(context);
        AlarmScheduler.scheduleAll(context, config.getRole(), config.getSentinelConfig());
    }
}
