// Stand-in for Compose foundation's RowScope weight helper under a renamed name: weighted() =
// Modifier.weight(1f).
package app.layout;

public final class Spacers {
    private Spacers() {
    }

    public static androidx.compose.ui.Modifier weighted() {
        return new androidx.compose.foundation.layout.LayoutWeightElement(1f, true);
    }
}
