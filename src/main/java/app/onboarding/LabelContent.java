package app.onboarding;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Content that shows one string resource as plain text: a field's label, a button's label. Called
 * with no receiver (composer, changed) or with one (scope, composer, changed).
 */
public final class LabelContent implements Function2, Function3 {
    public final int resId;

    public LabelContent(int resId) {
        this.resId = resId;
    }

    /** A composable lambda singleton of this label (a ComposableSingletons field). */
    public static X.d_2 singleton(int key, int resId) {
        return new X.d_2(key, new LabelContent(resId), false);
    }

    public static void show(String text, Composer composer) {
        M.B1_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        show(androidx.compose.ui.res.JavaStrings.get(resId, (Composer) composer), (Composer) composer);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        return invoke(composer, changed);
    }
}
