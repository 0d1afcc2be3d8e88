// Stand-in for Compose material3's LocalTypography under the shortened name the Java code uses:
// [a] gives the theme's typography as M.G1_2.
package M;

import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.DerivedCompositionLocal;

public final class H1_2 {
    public static final DerivedCompositionLocal<G1_2> a =
            new DerivedCompositionLocal<>(map -> G1_2.of((Typography) map.get(MaterialThemeKt.getLocalTypography())));

    private H1_2() {
    }
}
