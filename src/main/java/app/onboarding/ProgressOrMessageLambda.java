/*
 * Keeps the arguments of one showProgressOrMessage call and replays them when invoked with a
 * composer, ignoring the second argument and returning Unit.
 */
package app.onboarding;

/** Runs OtpAuthScreen.showProgressOrMessage again with the arguments of its last call (its recompose scope's block). */
public final class ProgressOrMessageLambda implements kotlin.jvm.functions.Function2 {
    public final boolean showProgress;
    public final int messageResId;
    public final int changed;

    public ProgressOrMessageLambda(boolean showProgress, int messageResId, int changed) {
        this.showProgress = showProgress;
        this.messageResId = messageResId;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The argument order differs from the fields: the resource id and flags come first, the
        // composer third and showProgress last. changed is passed on with its lowest bit set.
        OtpAuthScreen.showProgressOrMessage(messageResId, changed | 1, (app.runtime.Composer) composer, showProgress);
        return kotlin.Unit.INSTANCE;
    }
}
