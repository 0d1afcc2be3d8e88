/*
 * Reads a millisecond supplier once at construction and again on each tick(), converts the reading
 * to seconds, and stores the count in a P.d0_2. isLocked compares the stored count with zero.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks the remaining lock time in whole seconds, rounded up.
 */
public final class LockCountdownTimer {

    public final Function0 lockRemainingMs;
    public final P.d0_2 secondsCounter;

    public LockCountdownTimer(Function0 lockRemainingMs) {
        Intrinsics.checkNotNullParameter(lockRemainingMs, "lockRemainingMs");
        this.lockRemainingMs = lockRemainingMs;
        long msRemaining = ((Number) lockRemainingMs.invoke()).longValue();
        // Adding 999 before integer division rounds up: 1 ms gives 1, 1000 gives 1, 1001 gives 2,
        // and 0 gives 0.
        this.secondsCounter = new P.d0_2((int)((msRemaining + 999L) / 1000L));
    }

    public boolean isLocked() {
        return secondsCounter.g() > 0;
    }

    public void tick() {
        long msRemaining = ((Number) lockRemainingMs.invoke()).longValue();
        int newVal = (int)((msRemaining + 999L) / 1000L);
        secondsCounter.h(newVal);
    }
}
