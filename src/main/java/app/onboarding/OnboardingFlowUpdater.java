package app.onboarding;

/**
 * Runs one of the onboarding composables that take a single callback again with the arguments of
 * its last call, chosen by kind: 6 PermissionsStep, 7 ContinueStep, 8 OnboardingFlow.
 */
public final class OnboardingFlowUpdater implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 action;
    public final int changed;
    public final int kind;

    public OnboardingFlowUpdater(kotlin.jvm.functions.Function0 action, int changed, int kind) {
        this.action = action;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        P.o_2 c = (P.o_2) composer;
        switch (kind) {
            case 6:
                OnboardingScreens.PermissionsStep(action, c, changed | 1);
                break;
            case 7:
                OnboardingScreens.ContinueStep(action, c, changed | 1);
                break;
            default:
                OnboardingScreens.OnboardingFlow(action, c, changed | 1);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
