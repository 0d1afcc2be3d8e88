/*
 * Keeps the arguments of one OtpVerification call and replays them: invoke takes the composer as
 * its first argument, ignores the second, and calls OtpVerification again with the same callbacks
 * and flags.
 */
package app.onboarding;

/** Runs VerificationScreenKt.OtpVerification again with the arguments of its last call (its recompose scope's block). */
public final class OtpVerificationRestart implements kotlin.jvm.functions.Function2 {
    public final boolean canGoBack;
    public final K3.a_2 onVerified;
    public final K3.a_2 onBack;
    public final int changed;
    public final int defaults;

    public OtpVerificationRestart(boolean canGoBack, K3.a_2 onVerified, K3.a_2 onBack, int changed, int defaults) {
        this.canGoBack = canGoBack;
        this.onVerified = onVerified;
        this.onBack = onBack;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The lowest bit of changed is set on the way through, while the stored field keeps its
        // first value, so every rerun passes the same flags.
        VerificationScreenKt.OtpVerification(canGoBack, onVerified, onBack, (P.o_2) composer, changed | 1, defaults);
        return kotlin.Unit.INSTANCE;
    }
}
