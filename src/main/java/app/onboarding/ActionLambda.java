/*
 * Keeps the three callbacks and the change flags of one BackNextSkipStep call, so the composable
 * can be called again later with the same arguments on the composer it is handed.
 */
package app.onboarding;

/** Runs OnboardingScreens.BackNextSkipStep again with the arguments of its last call (its recompose scope's block). */
public final class ActionLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onNext;
    public final kotlin.jvm.functions.Function0 onSkip;
    /**
     * Passed on with its lowest bit set (changed | 1): a value of 6 goes in as 7.
     */
    public final int changed;

    public ActionLambda(kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onNext, kotlin.jvm.functions.Function0 onSkip, int changed) {
        this.onBack = onBack;
        this.onNext = onNext;
        this.onSkip = onSkip;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The second argument is not used.
        OnboardingScreens.BackNextSkipStep(onBack, onNext, onSkip, (P.o_2) composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
