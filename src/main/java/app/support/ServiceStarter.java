package app.support;

import android.content.Context;

import startup.ChildLocationStarter;

/**
 * Once the location permission is granted: starts this phone's location sharing where it is on (a
 * paired child's when the family's policy asks for it, a member's when sharing is enabled), as the
 * app's start does.
 */
public final class ServiceStarter {
    private ServiceStarter() {
    }

    public static void start(Context context) {
        ChildLocationStarter.start(context);
        location.Starter.start(context);
    }
}
