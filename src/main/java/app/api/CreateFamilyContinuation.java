/*
 * Resume frame for AccountApi.createFamily: it stores the resume value, flags its state and calls
 * createFamily again with null arguments and itself.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateFamilyContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AccountApi service;

    public CreateFamilyContinuation(AccountApi accountApi, ContinuationImpl continuation) {
        super(continuation);
        this.service = accountApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the service this call resumes a suspended one
        this.state |= Integer.MIN_VALUE;
        // Whatever createFamily returns, the suspension marker included, goes straight back to the
        // coroutine machinery.
        return this.service.createFamily(null, null, this);
    }
}
