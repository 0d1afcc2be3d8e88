package app.onboarding;

/** Runs OtpAuthScreen.OtpAuthContent again with the arguments of its last call (its recompose scope's block). */
public final class ErrorLambda implements kotlin.jvm.functions.Function2 {
    public final app.functions.NoArgFunction onAuthenticated;
    public final int changed;
    public final int kind;

    public ErrorLambda(app.functions.NoArgFunction onAuthenticated, int changed, int kind) {
        this.onAuthenticated = onAuthenticated;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        OtpAuthScreen.OtpAuthContent(onAuthenticated, (app.runtime.Composer) composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
