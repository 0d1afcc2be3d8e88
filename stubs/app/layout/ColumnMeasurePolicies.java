// Stand-in for Compose foundation's ColumnKt.columnMeasurePolicy under a renamed name the Java code uses.
package app.layout;

public final class ColumnMeasurePolicies {
    private ColumnMeasurePolicies() {
    }

    public static MeasurePolicy columnPolicy(Object verticalArrangement, Object horizontalAlignment, androidx.compose.runtime.Composer composer, int changed) {
        return (MeasurePolicy) z.q_2.a(verticalArrangement, horizontalAlignment, composer, changed);
    }
}
