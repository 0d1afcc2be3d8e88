package org.dalvenex.app.core;

/**
 * Pure watchdog policy: decides when the watchdog should force-restart the
 * service and re-apply.
 *
 * The watchdog restarts the service when the user is supposed to be locked
 * (shieldsActive) but its heartbeat has gone stale or was never written.
 */
public final class Watchdog {

    /**
     * How stale the heartbeat may be before the service is presumed dead and
     * restarted.
     */
    public static final long HEARTBEAT_STALENESS_MS = 90_000L;

    public static final Watchdog INSTANCE = new Watchdog();

    private Watchdog() {}

    /**
     * Should the watchdog force-restart the service and re-apply?
     *
     * Yes only when shields are supposed to be up *and* the heartbeat is stale
     * (or has never been written). No when the user isn't locked, or the
     * service is demonstrably alive.
     */
    public static boolean shouldRestart(boolean shieldsActive, Long lastHeartbeatMs, long nowMs) {
        if (!shieldsActive) return false;
        if (lastHeartbeatMs == null) return true;
        // A heartbeat exactly 90,000 ms old triggers a restart (heartbeat 10,000, now 100,000). A
        // heartbeat in the future gives a negative gap and no restart.
        return nowMs - lastHeartbeatMs >= HEARTBEAT_STALENESS_MS;
    }
}
