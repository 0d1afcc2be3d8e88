// Stand-in for activity-compose's BackHandler under the shortened name the Java code uses:
// a(enabled, onBack, composer, changed, default) (mask 1: enabled default true).
package z4;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class e_2 {
    private e_2() {
    }

    public static void a(boolean enabled, Object onBack, Composer composer, int changed, int mask) {
        BackHandlerKt.BackHandler((mask & 1) != 0 || enabled, JavaLeaves.action(onBack), composer, 0, 0);
    }
}
