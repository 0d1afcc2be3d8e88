/*
 * Shows one fixed string as composable content and can be called with two or three arguments. The
 * three-argument form drops its scope and delegates to the two-argument form. Kind 0 has its own
 * drawing path; any other kind goes to LabelContent.show.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * A text as content, chosen by kind: 8 a field's label; 0 an error's detail (in the error colour,
 * selectable).
 */
public final class ErrorBannerContent implements Function2, Function3 {
    public final String text;
    public final int kind;

    public ErrorBannerContent(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object c, Object changed) {
        Composer composer = (Composer) c;
        // Only 0 takes the error-detail path; every other kind, 8 included, is shown as a label.
        if (kind == 0) {
            long error = M.E0_2.h(composer).w;
            M.B1_2.b(text, null, error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, M.E0_2.i(composer).l, composer, 0, 0, 65530);
        } else {
            LabelContent.show(text, composer);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object c, Object changed) {
        // The scope argument is ignored, so the text renders the same way inside any layout scope.
        return invoke(c, changed);
    }
}
