/*
 * Keeps the suspended state of ApiClient.verifyOtp: invokeSuspend records the resumed value and
 * calls verifyOtp again with this object, passing null for both other arguments.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyOtpContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final ApiClient apiClient;

    public VerifyOtpContinuation(ApiClient apiClient, ContinuationImpl completion) {
        super(completion);
        this.apiClient = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return apiClient.verifyOtp(null, null, this);
    }
}
