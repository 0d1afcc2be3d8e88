/*
 * Checks ReportPolicy.afterMeRead, which takes a ReportPolicyState (a report state plus a failure
 * count) and the sharing flag it is given. Turning sharing off forces SharingPaused with zero
 * failures, whatever the state. Turning it on lifts only a pause. When the result would be
 * unchanged, the same instance comes back, which the assertSame calls check.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ReportPolicyTest {
    private static final ReportPolicy P = ReportPolicy.INSTANCE;

    @Test
    public void sharingOffPausesEveryStateAndClearsFailures() {
        ReportPolicyState paused = new ReportPolicyState(ReportState.SharingPaused.INSTANCE, 0);
        // Failure counts of 3, 2 and 1 are all reset to 0 on the way into the pause.
        assertEquals(paused, P.afterMeRead(new ReportPolicyState(ReportState.SharingOn.INSTANCE, 3), false));
        assertEquals(paused, P.afterMeRead(new ReportPolicyState(new ReportState.Backoff(5_000L), 2), false));
        assertEquals(paused, P.afterMeRead(new ReportPolicyState(ReportState.Unauthenticated.INSTANCE, 1), false));
    }

    @Test
    public void sharingOnLiftsOnlyAPause() {
        assertEquals(new ReportPolicyState(ReportState.SharingOn.INSTANCE, 0),
                P.afterMeRead(new ReportPolicyState(ReportState.SharingPaused.INSTANCE, 4), true));
        ReportPolicyState backoff = new ReportPolicyState(new ReportState.Backoff(5_000L), 2);
        // Backoff and DeviceUnknown are left alone when sharing is on; the very same object comes
        // back with its failures intact.
        assertSame(backoff, P.afterMeRead(backoff, true));
        ReportPolicyState unknown = new ReportPolicyState(ReportState.DeviceUnknown.INSTANCE, 1);
        assertSame(unknown, P.afterMeRead(unknown, true));
    }

    @Test
    public void anUnchangedStateKeepsItsFailures() {
        ReportPolicyState paused = new ReportPolicyState(ReportState.SharingPaused.INSTANCE, 4);
        // The failure reset happens only on a change; an already paused state keeps its 4
        // failures.
        assertSame(paused, P.afterMeRead(paused, false));
    }
}
