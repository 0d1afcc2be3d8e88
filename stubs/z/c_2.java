// Stand-in for Compose foundation under the shortened name of an R8-merged class the Java code uses:
// a(composer, modifier) is Spacer(modifier) (composer first), e(modifier) is the safe-drawing
// window-insets padding.
package z;

import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class c_2 {
    private c_2() {
    }

    public static void a(Composer composer, Object modifier) {
        JavaLeaves.spacer(JavaArgs.modifier(modifier, false), composer, 0);
    }

    public static Modifier e(Object modifier) {
        return WindowInsetsPaddingKt.safeDrawingPadding(JavaArgs.modifier(modifier, false));
    }
}
