package app.onboarding;

import kotlin.jvm.functions.Function0;

/**
 * A state made from a reader (rememberPersistedState's init), chosen by kind: 4 a state holding the
 * value the reader gives.
 */
public final class ActionWrapper implements K3.a_2 {
    public final Function0 initial;
    public final int kind;

    public ActionWrapper(Function0 initial, int kind) {
        this.initial = initial;
        this.kind = kind;
    }

    @Override
    public Object a() {
        return P.b_2.q(initial.invoke());
    }
}
