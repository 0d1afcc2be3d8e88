/*
 * Draws the content of the e-mail verification button from two boolean states. While loading is
 * true it makes one call built on a size-20 modifier; otherwise it shows a text label chosen by
 * codeSent.
 */
package app.onboarding;

import org.dalvenex.app.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function3;

/**
 * The e-mail verification's main button content, chosen by kind: 1 a spinner while loading, else
 * "Send code" before a code was sent and "Check code" after.
 */
public final class ProgressLabel implements Function3 {
    public final MutableState loading;
    public final MutableState codeSent;
    public final int kind;

    public ProgressLabel(MutableState loading, MutableState codeSent, int kind) {
        this.loading = loading;
        this.codeSent = codeSent;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object c, Object changed) {
        Composer composer = (Composer) c;
        // loading and codeSent must hold non-null Booleans, or the cast and unboxing throw.
        // Reading them during composition makes the content recompose whenever either one changes.
        if ((Boolean) loading.getValue()) {
            // Each branch sits in its own replace group with a distinct key. Switching between
            // loading and the label therefore replaces the whole group instead of matching slots
            // across the two branches.
            composer.startReplaceGroup(1398573205);
            M.z0_2.a(androidx.compose.foundation.layout.c_2.k(b0.n_2.a, 20), 0L, 2, 0L, 0, composer, 0, 30);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(1398000000);
            int label = (Boolean) codeSent.getValue() ? R.string.verify_check_code : R.string.verify_send_code;
            LabelContent.show(androidx.compose.ui.res.JavaStrings.get(label, composer), composer);
            composer.endReplaceGroup();
        }
        return kotlin.Unit.INSTANCE;
    }
}
