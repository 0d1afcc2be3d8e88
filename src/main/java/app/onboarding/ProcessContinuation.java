/*
 * Holds the locals of HistoryScreenKt2.loadPages across a suspension. On resume it stores the
 * result, sets the sign bit of stateBits, and re-enters loadPages with itself as the continuation;
 * the other arguments are null or 0.
 */
package app.onboarding;

import app.compose.MutableState;
import app.coroutines.Continuation;
import app.coroutines.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public int index;
    public MutableState indexState;
    public String method;
    public Object result;
    public int stateBits;

    public ProcessContinuation(Continuation<? super ProcessContinuation> $completion) {
        super($completion);
    }

    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.stateBits |= Integer.MIN_VALUE;
        return HistoryScreenKt2.loadPages(null, 0, null, this);
    }
}
