package org.dalvenex.app.core;

/**
 * Interval between live polls, in milliseconds.
 */
public final class LivePoll {
    public static final LivePoll INSTANCE = new LivePoll();

    private LivePoll() {
    }

    /**
     * That is 15 seconds between polls.
     */
    public static final long INTERVAL_MS = 15_000L;
}
