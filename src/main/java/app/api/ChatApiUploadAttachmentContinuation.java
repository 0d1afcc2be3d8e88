/*
 * Coroutine frame for ChatApi.uploadAttachment: on resumption it records the value in result, sets
 * label's sign bit, then calls uploadAttachment again passing this frame as the final argument.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatApiUploadAttachmentContinuation extends ContinuationImpl {
    public Object result;
    public final ChatApi api;
    public int label;

    public ChatApiUploadAttachmentContinuation(ChatApi chatApi, ContinuationImpl continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.api.uploadAttachment(null, null, null, null, null, this);
    }
}
