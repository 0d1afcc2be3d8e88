package app.onboarding;

import app.focus.StateHolder;
import app.functions.TwoArgFunction;

/**
 * The authentication screen's effect keyed on whether a code step shows: entering one moves the
 * focus to the code field.
 */
public final class ConsentLambda implements TwoArgFunction {
    public final boolean codeStep;
    public final StateHolder codeFocus;

    public ConsentLambda(boolean codeStep, StateHolder codeFocus, Object completion) {
        this.codeStep = codeStep;
        this.codeFocus = codeFocus;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        if (codeStep) {
            app.state.TriggerHandle.trigger(codeFocus);
        }
        return kotlin.Unit.INSTANCE;
    }
}
