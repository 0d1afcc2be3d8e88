package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountApiSetMultiDeviceContinuation extends ContinuationImpl {
    public Object result;
    public final AccountApi api;
    public int label;

    public AccountApiSetMultiDeviceContinuation(AccountApi accountApi, ContinuationImpl continuation) {
        super(continuation);
        this.api = accountApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // setMultiDevice takes this frame as its last argument. The sign bit marks it as resuming
        // rather than fresh.
        this.label |= Integer.MIN_VALUE;
        return this.api.setMultiDevice(null, false, this);
    }
}
