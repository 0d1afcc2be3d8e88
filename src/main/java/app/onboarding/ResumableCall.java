/*
 * Holds the locals of HistoryScreenKt.loadPages across a suspension. On resume it stores the
 * result, sets the sign bit of stateBits, and calls loadPages again with itself as the
 * continuation and null for the other four arguments.
 */
package app.onboarding;

import app.compose.MutableState;
import app.compose.StateHolder;
import app.coroutines.Continuation;
import app.coroutines.ContinuationImpl;

public final class ResumableCall extends ContinuationImpl {
    public MutableState flag;
    public String label;
    public StateHolder scope;
    public SharingEventListener owner;
    public Object result;
    public int stateBits;

    public ResumableCall(Continuation<? super ResumableCall> $completion) {
        super($completion);
    }

    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.stateBits |= Integer.MIN_VALUE;
        return HistoryScreenKt.loadPages(null, null, null, null, this);
    }
}
