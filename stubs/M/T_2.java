// Stand-in for Compose material3's LocalColorScheme under the shortened name the Java code uses:
// [a] gives the theme's colour scheme as M.Q_2.
package M;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.DerivedCompositionLocal;

public final class T_2 {
    public static final DerivedCompositionLocal<Q_2> a =
            new DerivedCompositionLocal<>(map -> Q_2.of((ColorScheme) map.get(MaterialThemeKt.getLocalColorScheme())));

    private T_2() {
    }
}
