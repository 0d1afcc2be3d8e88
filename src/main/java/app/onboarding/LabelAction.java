package app.onboarding;

/** A semantics block of SettingsContent: the control's content description is its label. */
public final class LabelAction implements K3.c_2 {
    public final String label;
    public final int kind;

    public LabelAction(String label, int kind) {
        this.label = label;
        this.kind = kind;
    }

    @Override
    public Object h(Object receiver) {
        G0.s_2.d(receiver, label);
        return kotlin.Unit.INSTANCE;
    }
}
