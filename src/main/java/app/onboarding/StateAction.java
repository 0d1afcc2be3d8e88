package app.onboarding;

/**
 * A dialog's dismissal on a member's card: its flag goes back to false. The dialog buttons of
 * SettingsContent close theirs so too (ValueAction, ResetAction).
 */
public class StateAction implements K3.a_2 {
    public final P.Y_2 state;
    public final int kind;

    public StateAction(P.Y_2 state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object a() {
        state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
