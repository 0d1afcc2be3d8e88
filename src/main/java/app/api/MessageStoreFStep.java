/*
 * Continuation for ApiRequests.fetchDeviceToken: when resumed, invokeSuspend saves the delivered
 * outcome and re-enters fetchDeviceToken with itself so it picks up after its last suspension.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageStoreFStep extends ContinuationImpl {
    public final ApiRequests requests;
    public Object result;
    /**
     * Resume point; its top bit carries the resumed flag set in invokeSuspend.
     */
    public int label;

    public MessageStoreFStep(ApiRequests requests, ContinuationImpl continuation) {
        super(continuation);
        this.requests = requests;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as resumed before re-entering the suspend function.
        this.label = this.label | Integer.MIN_VALUE;
        return this.requests.fetchDeviceToken(0, null, this);
    }
}
