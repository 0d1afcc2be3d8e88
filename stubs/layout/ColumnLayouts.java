// Stand-in for Compose foundation's ColumnKt.columnMeasurePolicy under a renamed name the Java code uses.
package layout;

public final class ColumnLayouts {
    private ColumnLayouts() {
    }

    public static ColumnPolicy measurePolicy(Object verticalArrangement, Object horizontalAlignment, androidx.compose.runtime.Composer composer, int changed) {
        return (ColumnPolicy) z.q_2.a(verticalArrangement, horizontalAlignment, composer, changed);
    }
}
