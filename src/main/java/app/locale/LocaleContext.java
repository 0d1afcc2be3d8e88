package app.locale;

import android.content.Context;

/**
 * The app-chosen language applied to a context, under the name the watchdog's alerts use
 * (AlarmScheduler.checkWatchdog); the same as locale.LocaleContext, which MainActivity uses.
 */
public final class LocaleContext {
    private LocaleContext() {
    }

    public static Context wrap(Context base) {
        return locale.LocaleContext.wrap(base);
    }
}
