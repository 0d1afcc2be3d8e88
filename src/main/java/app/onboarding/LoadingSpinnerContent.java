package app.onboarding;

import org.dalvenex.app.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function3;

/**
 * A button's content: a spinner while the state (busy) is on, else the button's label by kind: the
 * join page's (4) or the PIN step's save button (24).
 */
public class LoadingSpinnerContent implements Function3 {
    public final MutableState busyState;
    public final int kind;

    public LoadingSpinnerContent(MutableState busyState, int kind) {
        this.busyState = busyState;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object c, Object changed) {
        Composer composer = (Composer) c;
        if ((Boolean) busyState.getValue()) {
            composer.startReplaceGroup(-12756156);
            M.z0_2.a(androidx.compose.foundation.layout.c_2.k(b0.n_2.a, 20), 0L, 2, 0L, 0, composer, 0, 30);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(-12700000);
            LabelContent.show(androidx.compose.ui.res.JavaStrings.get(kind == 24 ? R.string.pin_save : R.string.join_submit, composer), composer);
            composer.endReplaceGroup();
        }
        return kotlin.Unit.INSTANCE;
    }
}
