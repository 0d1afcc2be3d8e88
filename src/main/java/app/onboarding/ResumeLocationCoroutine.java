/*
 * Suspendable two-argument block that marks onboarding complete in the ConfigStore and then runs
 * onDone. g builds a fresh copy bound to the given continuation through l and runs it right away
 * with Unit.
 */
package app.onboarding;

import app.chat.ConfigStore;

public final class ResumeLocationCoroutine extends C3.i_2 implements K3.e_2 {
    public final ConfigStore controller;
    public final K3.a_2 onDone;

    public ResumeLocationCoroutine(ConfigStore configStore, K3.a_2 onDone, A3.d_2 continuation) {
        super(2, continuation);
        this.controller = configStore;
        this.onDone = onDone;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        V3.w_2 scope = (V3.w_2) obj;
        // l copies controller and onDone into a new instance, so each call works on its own
        // object.
        ResumeLocationCoroutine coroutine = (ResumeLocationCoroutine) l((A3.d_2) obj2, scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final A3.d_2 l(A3.d_2 continuation, Object obj) {
        return new ResumeLocationCoroutine(this.controller, this.onDone, continuation);
    }

    @Override
    public final Object p(Object obj) {
        B3.a_2 coroutineSingletons = B3.a_2.COROUTINE_SUSPENDED;
        W1.H_2.B(obj);
        // Onboarding is flagged complete before onDone runs, so onDone already sees the stored
        // flag.
        this.controller.setOnboardingComplete(true);
        this.onDone.a();
        return kotlin.Unit.INSTANCE;
    }
}
