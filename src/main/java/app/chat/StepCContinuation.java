/*
 * Resumption object for ChatRepository.uploadMedia: invokeSuspend saves the resumed value, sets
 * resultState's sign bit and calls uploadMedia with null arguments and itself, marking the call as
 * a resume.
 */
package app.chat;

import C3.ContinuationImpl;

public final class StepCContinuation extends ContinuationImpl {
    public final ChatRepository owner;
    public Object result;
    public int resultState;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.uploadMedia(null, null, null, null, this);
    }

    public StepCContinuation(ChatRepository declarationJson, ContinuationImpl completion) {
        super(completion);
        this.owner = declarationJson;
    }
}
