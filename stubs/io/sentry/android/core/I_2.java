// Stand-in for sentry-android-core's AppState (an AAR) under the shortened name the code uses:
// `h` = the instance, i(listener) = removeAppStateListener (a closed processor hears no more
// foreground and background changes).
package io.sentry.android.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class I_2 {
    public static final I_2 h = new I_2();

    private final Set<F_2> listeners = new CopyOnWriteArraySet<>();

    public void i(F_2 listener) {
        listeners.remove(listener);
    }
}
