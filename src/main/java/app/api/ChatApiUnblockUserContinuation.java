/*
 * Coroutine frame for ChatApi.unblockUser: resuming keeps the value in result, sets label's sign
 * bit, and re-enters unblockUser with this frame as continuation.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatApiUnblockUserContinuation extends ContinuationImpl {
    public Object result;
    public final ChatApi api;
    public int label;

    public ChatApiUnblockUserContinuation(ChatApi chatApi, ContinuationImpl continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.api.unblockUser(null, null, this);
    }
}
