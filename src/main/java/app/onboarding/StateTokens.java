package app.onboarding;

import org.dalvenex.app.R;

/** Button labels built once and shared (lambda5: the label of UnlockContentLambda's kind-1 button). */
public final class StateTokens {
    public static final X.d_2 lambda5 = LabelContent.singleton(1093452718, R.string.unlock_show);

    private StateTokens() {
    }
}
