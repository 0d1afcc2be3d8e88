// Stand-in for Compose UI's ClipKt and foundation's ScrollKt (R8-merged) under the shortened name the
// Java code uses: d(m, shape) = clip, q(composer) = rememberScrollState(), u(m, state, enabled) =
// verticalScroll.
package w4;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.material3.JavaArgs;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;

public final class a_2 {
    private a_2() {
    }

    public static Modifier d(Object modifier, Object shape) {
        return ClipKt.clip(JavaArgs.modifier(modifier, false), (Shape) shape);
    }

    public static ScrollState q(Composer composer) {
        Object slot = composer.rememberedValue();
        if (slot instanceof ScrollState) return (ScrollState) slot;
        ScrollState state = new ScrollState(0);
        composer.updateRememberedValue(state);
        return state;
    }

    public static Modifier u(Object modifier, Object state, boolean enabled) {
        return ScrollKt.verticalScroll(JavaArgs.modifier(modifier, false), (ScrollState) state, enabled, null, false);
    }
}
