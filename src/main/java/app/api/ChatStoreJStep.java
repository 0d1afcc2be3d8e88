/*
 * Continuation for ChatApi.leaveThread: when resumed, invokeSuspend keeps the outcome and calls
 * leaveThread again with this object so it continues where it suspended.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatStoreJStep extends ContinuationImpl {
    public final ChatApi store;
    public Object result;
    /**
     * Resume point; its top bit is the resumed flag set in invokeSuspend.
     */
    public int label;

    public ChatStoreJStep(ChatApi store, ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as resumed before re-entering the suspend function.
        this.label = this.label | Integer.MIN_VALUE;
        return this.store.leaveThread(null, null, this);
    }
}
