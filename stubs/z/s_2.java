// Stand-in for Compose foundation's ColumnScopeInstance under the shortened name the Java code uses
// (also the receiver of Card content): [a] is the instance, b(scope) is Modifier.weight(1f) in it.
package z;

public interface s_2 {
    s_2 a = androidx.compose.foundation.layout.ColumnScopeNames.INSTANCE;

    static androidx.compose.ui.Modifier b(s_2 scope) {
        return androidx.compose.foundation.layout.ColumnScopeNames.weight1();
    }
}
