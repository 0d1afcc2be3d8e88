/*
 * Coroutine frame for AccountApi.verifyCode: resuming stores the delivered value in result, sets
 * label's sign bit, and calls verifyCode again with this frame as its last argument.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountApiVerifyCodeContinuation extends ContinuationImpl {
    public Object result;
    public final AccountApi api;
    public int label;

    public AccountApiVerifyCodeContinuation(AccountApi accountApi, ContinuationImpl continuation) {
        super(continuation);
        this.api = accountApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.api.verifyCode(null, null, this);
    }
}
