package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for AccountApi.createInvite. On resume it re-enters createInvite with null and
 * false, then itself.
 */
public final class CreateInviteContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AccountApi service;

    public CreateInviteContinuation(AccountApi accountApi, ContinuationImpl continuation) {
        super(continuation);
        this.service = accountApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the service this call resumes a suspended one
        this.state |= Integer.MIN_VALUE;
        return this.service.createInvite(null, false, this);
    }
}
