// Stand-in for Compose foundation's RowKt.rowMeasurePolicy under a renamed name the Java code uses.
package app.layout;

public final class RowPolicies {
    private RowPolicies() {
    }

    public static RowPolicy rowPolicy(Object horizontalArrangement, Object verticalAlignment, androidx.compose.runtime.Composer composer, int changed) {
        return (RowPolicy) z.L_2.a(horizontalArrangement, verticalAlignment, composer, changed);
    }
}
