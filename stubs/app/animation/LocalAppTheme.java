// Stand-in for Compose material3's LocalTypography under a renamed name the Java code uses: CURRENT,
// current, key and typography are M.H1_2.a (its value is the typography as M.G1_2, an AppTypography).
package app.animation;

import androidx.compose.runtime.DerivedCompositionLocal;

public final class LocalAppTheme {
    public static final DerivedCompositionLocal<M.G1_2> CURRENT = M.H1_2.a;
    public static final DerivedCompositionLocal<M.G1_2> current = M.H1_2.a;
    public static final DerivedCompositionLocal<M.G1_2> key = M.H1_2.a;
    public static final DerivedCompositionLocal<M.G1_2> typography = M.H1_2.a;

    private LocalAppTheme() {
    }
}
