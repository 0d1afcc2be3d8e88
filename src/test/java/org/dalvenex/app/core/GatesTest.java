/*
 * Tests the gates that decide when location streaming runs. MotionGate.accept takes a fix and the
 * current state and returns a decision with the next state, and tick does the same as time passes.
 * The state pairs a streaming flag with the last qualifying fix. BatteryGate decides from the
 * power-save flag and the battery percentage.
 */
package org.dalvenex.app.core;

import static org.dalvenex.app.core.MotionGate.Decision.*;
import static org.junit.Assert.*;

import kotlin.Pair;
import org.dalvenex.app.core.MotionGate.Decision;
import org.junit.Test;

public class GatesTest {
    private static final MotionGate G = MotionGate.INSTANCE;

    /** A fix {@code north} × 11.1 m north of the origin. */
    private static LocationFix fix(int north, double accuracy, long ts) {
        // 0.0001° of latitude is about 11.1 m, so north 3 is about 33 m. The longitude is fixed,
        // so fixes differ only northward.
        return new LocationFix(48.0 + north * 0.0001, 11.0, accuracy, ts);
    }

    private static MotionGateState streaming(LocationFix f) {
        return new MotionGateState(true, f);
    }

    /**
     * Both the decision and the next state must match.
     */
    private static void assertStep(Decision d, MotionGateState s, Pair<Decision, MotionGateState> r) {
        assertEquals(d, r.getFirst());
        assertEquals(s, r.getSecond());
    }

    @Test
    public void inaccurateFixesNeverTouchTheState() {
        MotionGateState init = MotionGateState.Companion.getInitial();
        // An accuracy of 100.5 m is just past the 100 m limit.
        assertStep(IGNORE, init, G.accept(fix(0, 100.5, 0), init));
        MotionGateState s = streaming(fix(0, 5, 0));
        // A move of about 1.1 km a minute later is still ignored at 101 m accuracy.
        assertStep(IGNORE, s, G.accept(fix(100, 101, 60_000), s));
    }

    @Test
    public void firstAccurateFixStartsStreaming() {
        LocationFix f = fix(0, 100, 0); // exactly 100 m is accurate enough
        assertStep(START_STREAMING, streaming(f), G.accept(f, MotionGateState.Companion.getInitial()));
    }

    @Test
    public void movesBelowThresholdAreIgnoredWithoutRefreshingTheLastFix() {
        MotionGateState s = streaming(fix(0, 5, 0));
        // The returned state is the old one, so small moves neither replace the reference fix nor
        // restart the two-minute timer.
        assertStep(IGNORE, s, G.accept(fix(2, 10, 60_000), s)); // ~22 m < 25 m
        // A noisy fix needs a move as large as its accuracy.
        assertStep(IGNORE, s, G.accept(fix(5, 60, 1), s)); // ~56 m < 60 m
        // The fix is only 1 ms later; elapsed time plays no part in accept.
        assertEquals(REPORT, G.accept(fix(6, 60, 1), s).getFirst()); // ~67 m
    }

    @Test
    public void qualifyingMoveReportsWhileStreamingAndStartsOtherwise() {
        LocationFix moved = fix(3, 10, 60_000); // ~33 m
        assertStep(REPORT, streaming(moved), G.accept(moved, streaming(fix(0, 5, 0))));
        // When not streaming, a qualifying move restarts streaming and becomes the new reference
        // fix.
        assertStep(START_STREAMING, streaming(moved), G.accept(moved, new MotionGateState(false, fix(0, 5, 0))));
    }

    @Test
    public void tickStopsStreamingTwoMinutesAfterTheLastQualifyingFix() {
        LocationFix last = fix(0, 5, 1_000);
        // The last fix was at 1_000 ms. At 120_999 only 119_999 ms have passed; at exactly 120_000
        // ms later streaming stops and the fix is kept.
        assertStep(IGNORE, streaming(last), G.tick(120_999, streaming(last)));
        assertStep(STOP_STREAMING, new MotionGateState(false, last), G.tick(121_000, streaming(last)));
        assertStep(IGNORE, new MotionGateState(false, last), G.tick(10_000_000, new MotionGateState(false, last)));
        // With no last fix, tick never stops streaming.
        assertStep(IGNORE, streaming(null), G.tick(10_000_000, streaming(null)));
    }

    @Test
    public void streamingNeedsNoPowerSaveAndMoreThanFifteenPercent() {
        BatteryGate b = BatteryGate.INSTANCE;
        // The limit is exclusive: 16% streams and 15% does not. Power save blocks streaming even
        // at 100%.
        assertTrue(b.shouldStream(new PowerState(false, 16)));
        assertFalse(b.shouldStream(new PowerState(false, 15)));
        assertFalse(b.shouldStream(new PowerState(true, 100)));
    }
}
