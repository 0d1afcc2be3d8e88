/*
 * Passes the state's value, read when g runs rather than when the object is built, to persist and
 * returns Unit. g ignores its scope and completion arguments.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

/** rememberPersistedState's effect: writes the state's current value through persist. */
public final class PolicyValueCoroutine implements K3.e_2 {
    public final Function1 persist;
    public final MutableState state;

    public PolicyValueCoroutine(Function1 persist, MutableState state, Object completion) {
        this.persist = persist;
        this.state = state;
    }

    @Override
    public Object g(Object scope, Object completion) {
        persist.invoke(state.getValue());
        return kotlin.Unit.INSTANCE;
    }
}
