package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for AccountApi.deleteAccount: it stores the resume value, flags its state and calls
 * deleteAccount again with null arguments and itself.
 */
public final class DeleteAccountContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AccountApi service;

    public DeleteAccountContinuation(AccountApi accountApi, ContinuationImpl continuation) {
        super(continuation);
        this.service = accountApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the service this call resumes a suspended one
        this.state |= Integer.MIN_VALUE;
        // Whatever deleteAccount returns, the suspension marker included, goes straight back to
        // the coroutine machinery.
        return this.service.deleteAccount(null, null, this);
    }
}
