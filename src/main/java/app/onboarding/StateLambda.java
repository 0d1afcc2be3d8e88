package app.onboarding;

import org.dalvenex.app.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function3;

/**
 * One state's action or content, chosen by kind. 15 (an action): Back in the onboarding, to the
 * step before (OnboardingScreens.previousStep); a step without one stays. 11 (a button's content):
 * the resend button's label, or a spinner while the state (loading) is on.
 */
public final class StateLambda implements K3.a_2, Function3<Object, Object, Object, Object> {
    public final MutableState state;
    public final int kind;

    public StateLambda(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object a() {
        OnboardingStep previous = OnboardingScreens.previousStep((OnboardingStep) state.getValue());
        if (previous != null) {
            state.setValue(previous);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object c, Object changed) {
        Composer composer = (Composer) c;
        if ((Boolean) state.getValue()) {
            composer.startReplaceGroup(-1376550604);
            M.z0_2.a(androidx.compose.foundation.layout.c_2.k(b0.n_2.a, 20), 0L, 2, 0L, 0, composer, 0, 30);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(-1376400000);
            LabelContent.show(androidx.compose.ui.res.JavaStrings.get(R.string.verify_resend, composer), composer);
            composer.endReplaceGroup();
        }
        return kotlin.Unit.INSTANCE;
    }
}
