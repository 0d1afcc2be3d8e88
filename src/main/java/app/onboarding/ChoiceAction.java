package app.onboarding;

import app.functions.NoArgFunction;
import app.functions.OneArgFunction;

/** One button of the multi-device choice: hands its choice (kind) to onChoice. */
public final class ChoiceAction implements NoArgFunction {
    public final OneArgFunction onChoice;
    public final int kind;

    public ChoiceAction(OneArgFunction onChoice, int kind) {
        this.onChoice = onChoice;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        onChoice.invoke(kind);
        return kotlin.Unit.INSTANCE;
    }
}
