// Stand-in for Compose material3's SurfaceKt under the shortened name the Java code uses: a(modifier,
// shape, color, contentColor, tonalElevation, shadowElevation, content; composer, changed, default)
// is Surface (border removed; the mask keeps its bit, 6).
package M;

import static androidx.compose.material3.JavaArgs.isDefault;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class t1_2 {
    private t1_2() {
    }

    public static void a(Object modifier, Object shape, long color, long contentColor, float tonalElevation, float shadowElevation,
                         Object content, Composer composer, int changed, int mask) {
        JavaLeaves.surface(JavaArgs.modifier(modifier, isDefault(mask, 0)),
                isDefault(mask, 2) ? JavaArgs.color(0L) : JavaArgs.color(color),
                isDefault(mask, 3) ? JavaArgs.color(0L) : JavaArgs.color(contentColor),
                content, composer, 0);
    }
}
