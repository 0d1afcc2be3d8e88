/*
 * Checks two boolean states once and fires at most one of two triggers. If flagA is true, triggerA
 * fires; otherwise, if flagB is true, triggerB fires and flagB is cleared. Nothing suspends, so
 * each run finishes in one pass, and create copies the four captured references into a fresh
 * instance for every run.
 */
package app.onboarding;

import app.compose.MutableState;
import app.coroutines.Continuation;
import app.coroutines.CoroutineSingletons;
import app.coroutines.SuspendLambda;
import app.functions.TwoArgFunction;
import app.state.TriggerHandle;
import app.util.ResultKt;
import app.util.Unit;

public final class ResetFlagsTask extends SuspendLambda implements K3.e_2 {
    public final /* synthetic */ MutableState<Boolean> $flagA;
    public final /* synthetic */ MutableState<Boolean> $flagB;
    public final /* synthetic */ TriggerHandle<Unit> $triggerA;
    public final /* synthetic */ TriggerHandle<Unit> $triggerB;

    public ResetFlagsTask(TriggerHandle<Unit> $triggerA2, TriggerHandle<Unit> $triggerB2, MutableState<Boolean> $flagA2, MutableState<Boolean> $flagB2, Continuation $completion) {
        super(2, $completion);
        this.$triggerA = $triggerA2;
        this.$triggerB = $triggerB2;
        this.$flagA = $flagA2;
        this.$flagB = $flagB2;
    }

    public final Object invoke(Object p1, Object p2) {
        return ((ResetFlagsTask) create((Continuation) p2, p1)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Continuation completion, Object obj) {
        return new ResetFlagsTask(this.$triggerA, this.$triggerB, this.$flagA, this.$flagB, completion);
    }

    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // flagA wins when both flags are true. It is left set, so every later run fires triggerA
        // again until something else clears it.
        if (((Boolean) this.$flagA.getValue()).booleanValue()) {
            TriggerHandle.trigger(this.$triggerA);
        } else if (((Boolean) this.$flagB.getValue()).booleanValue()) {
            TriggerHandle.trigger(this.$triggerB);
            // Because flagB is cleared after firing, a second run with no new true value does
            // nothing for triggerB.
            this.$flagB.setValue(false);
        }
        return Unit.INSTANCE;
    }
}
