// Stand-in for Compose material3's LocalColorScheme under a renamed name the Java code uses: CURRENT,
// current and key are M.T_2.a (its value is the scheme as M.Q_2, an AppDimensions).
package app.animation;

import androidx.compose.runtime.DerivedCompositionLocal;

public final class AppColors {
    public static final DerivedCompositionLocal<M.Q_2> CURRENT = M.T_2.a;
    public static final DerivedCompositionLocal<M.Q_2> current = M.T_2.a;
    public static final DerivedCompositionLocal<M.Q_2> key = M.T_2.a;

    private AppColors() {
    }
}
