package app.onboarding;

import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import app.runtime.Composer;
import app.runtime.MutableState;

/**
 * The authentication screen's remembered step states: each starts from a stored preference and is
 * written back on every change (OnboardingScreens.rememberPersistedState).
 */
public final class ActionRunner {
    private ActionRunner() {
    }

    public static MutableState rememberState(NoArgFunction read, OneArgFunction write, Composer composer) {
        return (MutableState) OnboardingScreens.rememberPersistedState(read, write, (P.o_2) composer);
    }
}
