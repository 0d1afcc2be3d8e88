/*
 * Continuation used by ChatComposablesKt.loadMessages. Its public fields hold values across
 * suspension. invokeSuspend records the resume result and calls loadMessages again with null
 * arguments and this object as the continuation.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;

import app.chat.ChatRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableState extends ContinuationImpl {

    public ChatRepository holder;
    public String tag;
    public MutableState first;
    public MutableState second;
    public MutableState third;
    public String label;
    public Object result;
    public int resultState;

    public ResumableState(Continuation completion) {
        super(completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of
        // resultState unchanged.
        this.resultState |= Integer.MIN_VALUE;
        return ChatComposablesKt.loadMessages(null, null, null, null, null, null, this);
    }

}
