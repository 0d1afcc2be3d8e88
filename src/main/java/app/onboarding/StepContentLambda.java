package app.onboarding;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

/** A two-button step's page (BackNextStep), chosen by kind: 1 the device admin page (onBack: not now). */
public final class StepContentLambda implements K3.f_2 {
    public final Function0 onBack;
    public final Function0 onNext;
    public final int kind;

    public StepContentLambda(Function0 onBack, Function0 onNext, int kind) {
        this.onBack = onBack;
        this.onNext = onNext;
        this.kind = kind;
    }

    @Override
    public Object e(Object scope, Object composer, Object changed) {
        OnboardingPagesKt.DeviceAdminPage(onBack, onNext, (Composer) composer, 0);
        return kotlin.Unit.INSTANCE;
    }
}
