// Stand-in for Compose material3's ProgressIndicatorKt under the shortened name the Java code uses:
// a(modifier, color, strokeWidth, trackColor, strokeCap; composer, changed, default) is
// CircularProgressIndicator.
package M;

import static androidx.compose.material3.JavaArgs.isDefault;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class z0_2 {
    private z0_2() {
    }

    public static void a(Object modifier, long color, float strokeWidth, long trackColor, int strokeCap, Composer composer,
                         int changed, int mask) {
        JavaLeaves.circularProgress(JavaArgs.modifier(modifier, isDefault(mask, 0)), composer, 0);
    }
}
