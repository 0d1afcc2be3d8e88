package app.onboarding;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

/** A one-button step's page (ContinueStep), chosen by kind: 2 the welcome page. */
public final class SectionContent implements K3.f_2 {
    public final Function0 onContinue;
    public final int kind;

    public SectionContent(Function0 onContinue, int kind) {
        this.onContinue = onContinue;
        this.kind = kind;
    }

    @Override
    public Object e(Object scope, Object composer, Object changed) {
        OnboardingPagesKt.WelcomePage(onContinue, (Composer) composer, 0);
        return kotlin.Unit.INSTANCE;
    }
}
