// Stand-in for Compose foundation's RowScopeInstance under the names the Java code gives it
// (the receiver of a button's content, app.ui.ButtonScope): one object, and a RowScope.
package androidx.compose.foundation.layout;

public final class RowScopeNames implements RowScope, app.ui.ButtonScope {
    public static final RowScopeNames INSTANCE = new RowScopeNames();

    private RowScopeNames() {
    }

    @Override
    public String toString() {
        return "RowScope";
    }
}
