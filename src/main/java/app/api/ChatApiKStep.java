/*
 * Continuation for AccountApi.fetchHistory: on resume, invokeSuspend stores the delivered outcome
 * and re-enters fetchHistory with itself so the call can continue where it suspended.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatApiKStep extends ContinuationImpl {
    public final AccountApi api;
    public Object result;
    public int label;

    public ChatApiKStep(AccountApi api, ContinuationImpl continuation) {
        super(continuation);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as resumed before re-entering the suspend function.
        this.label = this.label | Integer.MIN_VALUE;
        // The call gets no data from this site except this object, so any resumed state must live
        // in its fields.
        return this.api.fetchHistory(0, null, null, this);
    }
}
