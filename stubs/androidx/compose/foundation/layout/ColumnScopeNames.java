// Stand-in for Compose foundation's ColumnScopeInstance under the names the Java code gives it
// (z.s_2.a, app.layout.BoxScope.INSTANCE): one object that is each of them, and a ColumnScope.
package androidx.compose.foundation.layout;

public final class ColumnScopeNames implements ColumnScope, z.s_2, app.layout.BoxScope {
    public static final ColumnScopeNames INSTANCE = new ColumnScopeNames();

    private ColumnScopeNames() {
    }

    /** Modifier.weight(1f) in this column. */
    public static androidx.compose.ui.Modifier weight1() {
        return new LayoutWeightElement(1f, true);
    }

    @Override
    public String toString() {
        return "ColumnScope";
    }
}
