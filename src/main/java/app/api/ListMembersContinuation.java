package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for AccountApi.listMembers: it stores the resume value, flags its state and calls
 * listMembers again with a null argument and itself.
 */
public final class ListMembersContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AccountApi service;

    public ListMembersContinuation(AccountApi accountApi, ContinuationImpl continuation) {
        super(continuation);
        this.service = accountApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the service this call resumes a suspended one
        this.state |= Integer.MIN_VALUE;
        // Whatever listMembers returns, the suspension marker included, goes straight back to the
        // coroutine machinery.
        return this.service.listMembers(null, this);
    }
}
