// Stand-in for Compose foundation's ColumnKt under the shortened name the Java code uses:
// a(verticalArrangement, horizontalAlignment, composer, changed) = columnMeasurePolicy.
package z;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;

public final class q_2 {
    private q_2() {
    }

    public static r_2 a(Object verticalArrangement, Object horizontalAlignment, Composer composer, int changed) {
        return (r_2) ColumnKt.columnMeasurePolicy((Arrangement.Vertical) verticalArrangement, (Alignment.Horizontal) horizontalAlignment, composer, changed);
    }
}
