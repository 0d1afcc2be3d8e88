// Stand-in for Compose foundation's BoxKt under the shortened name the Java code uses:
// d(alignment, propagateMinConstraints) = maybeCachedBoxMeasurePolicy; a(modifier, composer,
// changed) = Box(modifier) without content.
package z;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

public final class n_2 {
    private n_2() {
    }

    public static w0.H_2 d(Object alignment, boolean propagateMinConstraints) {
        return (w0.H_2) BoxKt.maybeCachedBoxMeasurePolicy((Alignment) alignment, propagateMinConstraints);
    }

    public static void a(Object modifier, Composer composer, int changed) {
        JavaLeaves.box((Modifier) modifier, composer, 0);
    }
}
