// Stand-in for Compose foundation's PaddingKt under the shortened name the Java code uses (lengths
// as bare dp floats): f(m, all), g(m, horizontal, vertical), h(m, horizontal, vertical, mask)
// (mask 1: horizontal default 0, 2: vertical default 0), i(m, start, top, end, bottom, mask)
// (bits 1, 2, 4, 8: that side default 0), e(m, paddingValues), a(mask, horizontal) =
// PaddingValues(horizontal) (mask 2: vertical default).
package androidx.compose.foundation.layout;

import static androidx.compose.material3.JavaArgs.dp;

import androidx.compose.material3.JavaArgs;
import androidx.compose.ui.Modifier;

public final class b_2 {
    private b_2() {
    }

    public static PaddingValues a(int mask, float horizontal) {
        return PaddingKt.PaddingValues(dp(horizontal), dp(0f));
    }

    public static Modifier e(Object modifier, Object paddingValues) {
        return PaddingKt.padding(JavaArgs.modifier(modifier, false), (PaddingValues) paddingValues);
    }

    public static Modifier f(Object modifier, float all) {
        return PaddingKt.padding(JavaArgs.modifier(modifier, false), dp(all));
    }

    public static Modifier g(Object modifier, float horizontal, float vertical) {
        return PaddingKt.padding(JavaArgs.modifier(modifier, false), dp(horizontal), dp(vertical));
    }

    public static Modifier h(Object modifier, float horizontal, float vertical, int mask) {
        return g(modifier, (mask & 1) != 0 ? 0f : horizontal, (mask & 2) != 0 ? 0f : vertical);
    }

    public static Modifier i(Object modifier, float start, float top, float end, float bottom, int mask) {
        return PaddingKt.padding(JavaArgs.modifier(modifier, false), dp((mask & 1) != 0 ? 0f : start), dp((mask & 2) != 0 ? 0f : top),
                dp((mask & 4) != 0 ? 0f : end), dp((mask & 8) != 0 ? 0f : bottom));
    }
}
