/*
 * Checks the rules behind the guard: when the watchdog asks for a restart, which ReconcileAction
 * the reconciler picks from the config, the applied flag and the time, and how a SentinelConfig's
 * pause is set, ends and is cleared. Every case passes its times in as arguments, so the results
 * depend only on the constants below.
 */
package org.dalvenex.app.core;

import static org.dalvenex.app.core.ReconcileAction.*;
import static org.junit.Assert.*;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;

public class WatchdogReconcilerTest {
    /**
     * Minutes 1260 to 360, a window that wraps past midnight: IN at 23:00 lies inside it and OUT
     * at 12:00 lies outside.
     */
    private static final GuardWindow NIGHT = new GuardWindow(21 * 60, 6 * 60);
    private static final LocalDateTime IN = LocalDateTime.of(2024, 5, 10, 23, 0);
    private static final LocalDateTime OUT = LocalDateTime.of(2024, 5, 10, 12, 0);
    private static final long NOW = 1_700_000_000_000L;
    private static final SentinelConfig ON = new SentinelConfig(true, NIGHT, null);

    @Test
    public void restartOnlyWhenShieldsActiveAndHeartbeatStaleOrMissing() {
        Watchdog w = Watchdog.INSTANCE;
        assertFalse(w.shouldRestart(false, null, NOW));
        assertTrue(w.shouldRestart(true, null, NOW));
        // A heartbeat 90,000 ms old is stale and one 89,999 ms old is not, so the cut-off is an
        // age of exactly 90 s.
        assertTrue(w.shouldRestart(true, 10_000L, 100_000));
        assertFalse(w.shouldRestart(true, 10_001L, 100_000));
        assertFalse(w.shouldRestart(true, NOW + 500_000, NOW)); // heartbeat in the future
    }

    @Test
    public void shieldsAreAppliedWheneverWantedElseClearedIfApplied() {
        Reconciler r = Reconciler.INSTANCE;
        SentinelConfig paused = new SentinelConfig(true, NIGHT, NOW + 1);
        assertEquals(APPLY_SHIELDS, r.decide(ON, false, IN, NOW));
        // Wanted shields are applied even when they are already up; the applied flag only matters
        // when the shields are not wanted.
        assertEquals(APPLY_SHIELDS, r.decide(ON, true, IN, NOW));
        assertEquals(CLEAR_SHIELDS, r.decide(ON, true, OUT, NOW));
        assertEquals(CLEAR_SHIELDS, r.decide(new SentinelConfig(false, NIGHT, null), true, IN, NOW));
        // A pause ending 1 ms after NOW is still running, so it overrides both the window and the
        // enabled flag.
        assertEquals(CLEAR_SHIELDS, r.decide(paused, true, IN, NOW));
        assertEquals(NO_CHANGE, r.decide(ON, false, OUT, NOW));
        assertEquals(NO_CHANGE, r.decide(paused, false, IN, NOW));
    }

    @Test
    public void shieldsReturnAtTheExactEndOfAPauseWhileTheServiceKeepsRunning() {
        SentinelConfig paused = new SentinelConfig(true, NIGHT, NOW);
        assertFalse(paused.shieldsShouldBeUp(IN, NOW - 1));
        assertTrue(paused.shieldsShouldBeUp(IN, NOW));
        // serviceShouldRun ignores the pause and follows only the enabled flag and the window.
        assertTrue(paused.serviceShouldRun(IN));
        assertFalse(paused.serviceShouldRun(OUT));
        assertFalse(new SentinelConfig(false, NIGHT, null).serviceShouldRun(IN));
        assertFalse(paused.pausedIndefinitely().shieldsShouldBeUp(IN, Long.MAX_VALUE - 1));
    }

    @Test
    public void expiredPauseIsClearedButIndefiniteOneIsNot() {
        SentinelConfig paused = new SentinelConfig(true, NIGHT, NOW);
        assertEquals(ON, paused.clearingExpiredPause(NOW));
        assertEquals(paused, paused.clearingExpiredPause(NOW - 1));
        SentinelConfig forever = paused.pausedIndefinitely();
        assertTrue(forever.isIndefinitelyPaused());
        assertEquals(forever, forever.clearingExpiredPause(Long.MAX_VALUE - 1));
    }

    @Test
    public void pausesComputeTheirEndAndResumingClearsOnlyThePause() {
        assertEquals(Long.valueOf(NOW + 1_800_000), ON.pausing(30, NOW).getPausedUntilEpochMs());
        // 50,000 minutes overflow an Int product.
        assertEquals(Long.valueOf(NOW + 3_000_000_000L), ON.pausing(50_000, NOW).getPausedUntilEpochMs());
        ZoneId zone = ZoneId.of("Europe/Berlin");
        long morning = LocalDateTime.of(2024, 5, 11, 6, 0).atZone(zone).toInstant().toEpochMilli();
        // From 23:00, the pause runs to the window's end, 06:00 on the following day, in the given
        // zone.
        SentinelConfig night = ON.pausedUntilMorning(IN, zone);
        assertEquals(Long.valueOf(morning), night.getPausedUntilEpochMs());
        assertEquals(ON, night.resuming());
        // resuming drops only the pause, so a disabled config stays disabled.
        assertEquals(new SentinelConfig(false, NIGHT, null), new SentinelConfig(false, NIGHT, NOW).resuming());
    }
}
