package app.onboarding;

/** The minor flag's button: marking a minor asks first (the dialog), taking the flag back does not. */
public final class AllowClickHandler implements K3.a_2 {
    public final boolean allow;
    public final K3.c_2 onAllowChange;
    public final P.Y_2 dialog;

    public AllowClickHandler(boolean allow, K3.c_2 onAllowChange, P.Y_2 dialog) {
        this.allow = allow;
        this.onAllowChange = onAllowChange;
        this.dialog = dialog;
    }

    @Override
    public Object a() {
        if (allow) {
            dialog.setValue(Boolean.TRUE);
        } else {
            onAllowChange.h(Boolean.FALSE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
