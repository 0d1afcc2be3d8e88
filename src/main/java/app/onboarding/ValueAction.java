package app.onboarding;

/** A dialog button's action of SettingsContent: it closes its dialog (see StateAction). */
public final class ValueAction extends StateAction {
    public ValueAction(P.Y_2 state, int kind) {
        super(state, kind);
    }
}
