package app.restart;

/**
 * Runs a composable that takes only its changed flags again, chosen by kind: 5 the reset step's
 * requirement list (OtpAuthScreen.RequirementList).
 */
public final class IntRestartLambda implements kotlin.jvm.functions.Function2 {
    public final int changed;
    public final int kind;

    public IntRestartLambda(int changed, int kind) {
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        switch (kind) {
            case 5:
                app.onboarding.OtpAuthScreen.RequirementList(changed | 1, (app.runtime.Composer) composer);
                return kotlin.Unit.INSTANCE;
            default:
                throw new IllegalStateException("IntRestartLambda kind " + kind);
        }
    }
}
