package services;

import android.content.Context;

/**
 * Starts the monitor service when protection should run now, and stops it otherwise, under the
 * name DalveNex and the protection screen use; the work is app.service.ServiceLauncher's.
 */
public final class ServiceLauncher {
    private ServiceLauncher() {
    }

    public static void start(Context context) {
        app.service.ServiceLauncher.start(context);
    }
}
