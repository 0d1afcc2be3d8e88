/*
 * Click handler that copies an option's integer value into a state. Every kind runs identical
 * code, so the kind value never changes the outcome.
 */
package app.onboarding;

import app.api.IntOption;
import app.functions.NoArgFunction;
import lang.UnitValue;
import runtime.StateValue;

public final class ValueSetter2 implements NoArgFunction {
    public final int kind;
    public final IntOption source;
    public final StateValue liveValue;

    /**
     * The option and the state are captured here, and the option's value is read only when the
     * handler is invoked.
     */
    public ValueSetter2(IntOption option, StateValue statevalue, int i) {
        this.kind = i;
        this.source = option;
        this.liveValue = statevalue;
    }
    @Override public final Object invoke() {
        Integer storeValue;
        switch (kind) {
        case 0: {
            storeValue = source.value;
            this.liveValue.setValue(storeValue);
            return UnitValue.INSTANCE;
        }
        case 1: {
            storeValue = source.value;
            this.liveValue.setValue(storeValue);
            return UnitValue.INSTANCE;
        }
        case 2: {
            storeValue = source.value;
            this.liveValue.setValue(storeValue);
            return UnitValue.INSTANCE;
        }
        case 3: {
            storeValue = source.value;
            this.liveValue.setValue(storeValue);
            return UnitValue.INSTANCE;
        }
        default: {
            storeValue = source.value;
            this.liveValue.setValue(storeValue);
            return UnitValue.INSTANCE;
        }
        }
    }
}
