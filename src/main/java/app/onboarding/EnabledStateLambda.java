package app.onboarding;

import androidx.compose.runtime.MutableState;

/** A button's content: [LoadingSpinnerContent] under the name OnboardingPageContent uses (kind 24, the PIN step's save). */
public final class EnabledStateLambda extends LoadingSpinnerContent {
    public EnabledStateLambda(MutableState busyState, int kind) {
        super(busyState, kind);
    }
}
