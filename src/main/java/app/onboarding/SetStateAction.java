package app.onboarding;

/**
 * A button's action that sets the state it was given (a dialog or a step shown): true. The kind
 * names the button R8 merged it from; every kind sets true.
 */
public final class SetStateAction implements K3.a_2 {
    public final P.Y_2 state;
    public final int kind;

    public SetStateAction(P.Y_2 state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        state.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
    }
}
