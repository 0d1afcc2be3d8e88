// Stand-in for Compose foundation's ColumnKt.columnMeasurePolicy under a renamed name the Java code uses.
package app.layout;

public final class ColumnPolicies {
    private ColumnPolicies() {
    }

    public static ColumnPolicy columnPolicy(Object verticalArrangement, Object horizontalAlignment, androidx.compose.runtime.Composer composer, int changed) {
        return (ColumnPolicy) z.q_2.a(verticalArrangement, horizontalAlignment, composer, changed);
    }
}
