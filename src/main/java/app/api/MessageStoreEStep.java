/*
 * Continuation for ApiRequests.fetchPolicy: invokeSuspend keeps the outcome of the awaited step
 * and calls fetchPolicy again with this object so it carries on from its suspension point.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageStoreEStep extends ContinuationImpl {
    public final ApiRequests requests;
    public Object result;
    public int label;

    /**
     * Unlike the D and F steps, this constructor accepts any Continuation, not only a
     * ContinuationImpl.
     */
    public MessageStoreEStep(ApiRequests requests, Continuation continuation) {
        super(continuation);
        this.requests = requests;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as resumed before re-entering the suspend function.
        this.label = this.label | Integer.MIN_VALUE;
        return this.requests.fetchPolicy(null, null, this);
    }
}
