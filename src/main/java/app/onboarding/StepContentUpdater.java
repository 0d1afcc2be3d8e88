/*
 * Holds the callbacks and changed flags of one OnboardingScreens.BackNextStep call, and replays
 * that call on the composer Compose passes in when it restarts the step.
 */
package app.onboarding;

/** Runs OnboardingScreens.BackNextStep again with the arguments of its last call (its recompose scope's block). */
public final class StepContentUpdater implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onNext;
    public final int changed;

    public StepContentUpdater(kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onNext, int changed, int kind) {
        this.onBack = onBack;
        this.onNext = onNext;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // Sets the lowest changed bit, as Compose restart blocks do; the second argument is not
        // used.
        OnboardingScreens.BackNextStep(onBack, onNext, (P.o_2) composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
