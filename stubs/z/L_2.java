// Stand-in for Compose foundation's RowKt under the shortened name the Java code uses:
// a(horizontalArrangement, verticalAlignment, composer, changed) = rowMeasurePolicy.
package z;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;

public final class L_2 {
    private L_2() {
    }

    public static M_2 a(Object horizontalArrangement, Object verticalAlignment, Composer composer, int changed) {
        return (M_2) RowKt.rowMeasurePolicy((Arrangement.Horizontal) horizontalArrangement, (Alignment.Vertical) verticalAlignment, composer, changed);
    }
}
