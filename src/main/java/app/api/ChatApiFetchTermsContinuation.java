/*
 * Coroutine frame for ChatApi.fetchTerms: on resumption it stores the value in result, sets
 * label's sign bit, and calls fetchTerms again passing this frame.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatApiFetchTermsContinuation extends ContinuationImpl {
    public Object result;
    public final ChatApi api;
    public int label;

    public ChatApiFetchTermsContinuation(ChatApi chatApi, ContinuationImpl continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.api.fetchTerms(null, this);
    }
}
