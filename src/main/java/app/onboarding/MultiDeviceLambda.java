package app.onboarding;

/** Runs OtpAuthScreen.MultiDeviceChoice again with the arguments of its last call (its recompose scope's block). */
public final class MultiDeviceLambda implements kotlin.jvm.functions.Function2 {
    public final boolean busy;
    public final app.functions.OneArgFunction onChoice;
    public final app.functions.NoArgFunction onCancel;
    public final int changed;

    public MultiDeviceLambda(boolean busy, app.functions.OneArgFunction onChoice, app.functions.NoArgFunction onCancel, int changed) {
        this.busy = busy;
        this.onChoice = onChoice;
        this.onCancel = onCancel;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        OtpAuthScreen.MultiDeviceChoice(busy, onChoice, onCancel, (app.runtime.Composer) composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
