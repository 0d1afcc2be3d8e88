package app.onboarding;

import app.chat.ConfigStore;
import app.chat.FamilyStore;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatStartContinuation extends ContinuationImpl {
    public P.Y_2 L$0;
    public P.Y_2 L$1;
    public P.Y_2 L$2;
    public P.Y_2 L$3;
    public P.Y_2 L$4;
    public FamilyStore L$5;
    public ConfigStore L$6;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // startChat is re-entered with null arguments and this object, so its state must live in
        // the L$ fields, result and label. label gets its sign bit set before re-entry.
        return ActionRunnerAlt.startChat(null, 0, null, null, null, null, null, null, null, this);
    }

    public ChatStartContinuation(Continuation continuation) {
        super(continuation);
    }
}
