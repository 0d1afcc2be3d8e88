// Stand-in for Compose foundation's SizeKt under the shortened name the Java code uses (lengths as
// bare dp floats): c = fillMaxSize(), b = fillMaxHeight(), d(m, fraction) = fillMaxWidth, f(m, dp)
// = height, k(m, dp) = size, l(m, w, h) = size(w, h), o(dp) = Modifier.width(dp).
package androidx.compose.foundation.layout;

import static androidx.compose.material3.JavaArgs.dp;

import androidx.compose.material3.JavaArgs;
import androidx.compose.ui.Modifier;

public final class c_2 {
    public static final FillElement c = SizeKt.FillWholeMaxSize;
    public static final Modifier b = SizeKt.FillWholeMaxHeight;

    private c_2() {
    }

    public static Modifier d(Object modifier, float fraction) {
        return SizeKt.fillMaxWidth(JavaArgs.modifier(modifier, false), fraction);
    }

    public static Modifier f(Object modifier, float height) {
        return SizeKt.height(JavaArgs.modifier(modifier, false), dp(height));
    }

    public static Modifier k(Object modifier, float size) {
        return SizeKt.size(JavaArgs.modifier(modifier, false), dp(size));
    }

    public static Modifier l(Object modifier, float width, float height) {
        return SizeKt.size(JavaArgs.modifier(modifier, false), dp(width), dp(height));
    }

    public static Modifier o(float width) {
        return SizeKt.width(Modifier.Companion, dp(width));
    }
}
