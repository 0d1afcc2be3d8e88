/*
 * Holds the code list and the confirm callback so that RecoveryCodesStep can be redrawn later with
 * exactly these values.
 */
package app.onboarding;

/** Runs OnboardingScreens.RecoveryCodesStep again with the arguments of its last call (its recompose scope's block). */
public final class RecoveryCodesUpdater implements kotlin.jvm.functions.Function2 {
    public final java.util.List codes;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final int changed;

    public RecoveryCodesUpdater(java.util.List codes, kotlin.jvm.functions.Function0 onConfirm, int changed, int kind) {
        this.codes = codes;
        this.onConfirm = onConfirm;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The same list object is passed again, so any change made to it since construction shows
        // up. changed gets its lowest bit set to force the run.
        OnboardingScreens.RecoveryCodesStep(codes, onConfirm, (P.o_2) composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
