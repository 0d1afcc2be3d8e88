// Stand-in for Compose foundation's RowKt.rowMeasurePolicy under a renamed name the Java code uses.
package app.layout;

public final class RowMeasurePolicies {
    private RowMeasurePolicies() {
    }

    public static RowMeasurePolicy rowPolicy(Object horizontalArrangement, Object verticalAlignment, androidx.compose.runtime.Composer composer, int changed) {
        return (RowMeasurePolicy) z.L_2.a(horizontalArrangement, verticalAlignment, composer, changed);
    }
}
