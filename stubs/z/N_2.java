// Stand-in for Compose foundation's RowScope weight helper under the shortened name the Java code
// uses: a() = Modifier.weight(1f) in a row.
package z;

public final class N_2 {
    private N_2() {
    }

    public static androidx.compose.ui.Modifier a() {
        return new androidx.compose.foundation.layout.LayoutWeightElement(1f, true);
    }
}
