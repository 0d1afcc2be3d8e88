// Stand-in for Compose foundation's ColumnScopeInstance under a renamed name the Java code uses
// (the receiver of DropdownMenu and ElevatedCard content): INSTANCE, weighted(scope) =
// Modifier.weight(1f) in it.
package app.layout;

public interface BoxScope {
    BoxScope INSTANCE = androidx.compose.foundation.layout.ColumnScopeNames.INSTANCE;

    static androidx.compose.ui.Modifier weighted(BoxScope scope) {
        return androidx.compose.foundation.layout.ColumnScopeNames.weight1();
    }
}
