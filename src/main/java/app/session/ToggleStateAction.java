package app.session;

import app.functions.NoArgFunction;
import app.runtime.MutableState;

/**
 * Flips a boolean state and clears the other (an error text), chosen by kind. 7: the sign-in step's
 * "Create an account" (sign-in off); 8: account creation's "I have an account" (sign-in on).
 */
public final class ToggleStateAction implements NoArgFunction {
    public final MutableState flagState;
    public final MutableState clearedState;
    public final int kind;

    public ToggleStateAction(MutableState flagState, MutableState clearedState, int kind) {
        this.flagState = flagState;
        this.clearedState = clearedState;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 7:
                flagState.setValue(Boolean.FALSE);
                clearedState.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 8:
                flagState.setValue(Boolean.TRUE);
                clearedState.setValue(null);
                return kotlin.Unit.INSTANCE;
            default:
                flagState.setValue(!(Boolean) flagState.getValue());
                clearedState.setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
