package app.onboarding;

/** Runs OnboardingScreens.StepScaffold again with the arguments of its last call (its recompose scope's block). */
public final class ContentUpdater implements kotlin.jvm.functions.Function2 {
    public final X.d_2 content;
    public final int changed;

    public ContentUpdater(X.d_2 content, int changed, int kind) {
        this.content = content;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        OnboardingScreens.StepScaffold(content, (P.o_2) composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
