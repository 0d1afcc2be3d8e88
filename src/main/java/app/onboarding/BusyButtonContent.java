/*
 * Renders a main button's content on the authentication screen from a shared busy state. Each
 * recomposition reads busyState and shows either a 20 dp spinner or the step's label text, picked
 * by kind. The caller keeps the button itself, so only its inside changes while a request runs.
 */
package app.onboarding;

import org.dalvenex.app.R;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * A main button's content on the authentication screen: a small spinner while the request runs,
 * else the step's label (kind 12 sign in, 13 create account, 14 verify, 15 set the new password).
 */
public final class BusyButtonContent implements Function3 {
    public final MutableState busyState;
    public final int kind;

    public BusyButtonContent(MutableState busyState, int kind) {
        this.busyState = busyState;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object c, Object changed) {
        Composer composer = (Composer) c;
        // The value is unboxed as a Boolean, so the state must hold a non-null Boolean, and a null
        // would throw here.
        if ((Boolean) busyState.getValue()) {
            // Each branch has its own replace group, so the composer can swap the spinner and the
            // label when the busy flag flips.
            composer.startReplaceGroup(-1409341036);
            app.animation.LoadingSpinner.show(SizeKt.size(app.ui.ModifierRoot.INSTANCE, 20), 0L, 2, 0L, 0, composer, 390, 26);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(-1409137771);
            int label;
            switch (kind) {
                case 12:
                    label = R.string.auth_sign_in;
                    break;
                case 13:
                    label = R.string.auth_create_account;
                    break;
                case 14:
                    label = R.string.auth_verify;
                    break;
                // Every kind other than 12, 13 or 14 ends here, so kind 15 and any unknown kind
                // both show the set-password label.
                default:
                    label = R.string.auth_set_password;
                    break;
            }
            LabelContent.show(androidx.compose.ui.res.JavaStrings.get(label, composer), composer);
            composer.endReplaceGroup();
        }
        return Unit.INSTANCE;
    }
}
