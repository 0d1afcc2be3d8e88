/*
 * Holds the suspended state of SetupScreenKt.redeemPairingCode between resumptions: a context, one
 * spilled value, the last result and a label.
 */
package app.onboarding;

import android.content.Context;
import A3.Continuation;
import C3.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {

    public Context context;

    public Object spilledValue;

    public Object result;

    public int label;

    // Stores the resume result, flags the label and re-enters the suspend function.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Only this frame carries data into the call; the other five arguments are null.
        return SetupScreenKt.redeemPairingCode(null, null, null, null, null, this);
    }

    public RetryContinuation(Continuation continuation) {
        super(continuation);
    }
}
