package app.onboarding;

/** Runs OnboardingScreens.PinStep again with the arguments of its last call (its recompose scope's block). */
public final class PinEntryUpdater implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function3 onSave;
    public final int changed;

    public PinEntryUpdater(kotlin.jvm.functions.Function3 onSave, int changed, int kind) {
        this.onSave = onSave;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        OnboardingScreens.PinStep(onSave, (P.o_2) composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
