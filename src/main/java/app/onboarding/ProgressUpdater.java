package app.onboarding;

/** Runs OnboardingScreens.StepIndicator again with the arguments of its last call (its recompose scope's block). */
public final class ProgressUpdater implements kotlin.jvm.functions.Function2 {
    public final int current;
    public final int total;
    public final b0.q_2 modifier;
    public final int changed;

    public ProgressUpdater(int current, int total, b0.q_2 modifier, int changed) {
        this.current = current;
        this.total = total;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        OnboardingScreens.StepIndicator(current, total, modifier, (P.o_2) composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
