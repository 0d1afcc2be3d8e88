package app.onboarding;

import app.functions.NoArgFunction;
import app.runtime.MutableState;

/**
 * Back from a code step to the step before it, chosen by kind. 1: the sign-up code step goes back to
 * account creation (the code and the last error are cleared).
 */
public final class StepBackAction implements NoArgFunction {
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final int kind;

    public StepBackAction(MutableState first, MutableState second, MutableState third, MutableState fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1:
                // verifyState, resetState, codeState, errorState.
                first.setValue(Boolean.FALSE);
                second.setValue(Boolean.FALSE);
                third.setValue("");
                fourth.setValue(null);
                return kotlin.Unit.INSTANCE;
            default:
                throw new IllegalStateException("StepBackAction kind " + kind);
        }
    }
}
