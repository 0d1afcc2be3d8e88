// Stand-in for Compose UI text's FontWeight.Companion under the shortened name the Java code uses:
// h = SemiBold, i = Bold.
package N0;

import androidx.compose.ui.text.font.FontWeight;

public final class k_2 {
    public static final FontWeight h = FontWeight.Companion.getSemiBold();
    public static final FontWeight i = FontWeight.Companion.getBold();

    private k_2() {
    }
}
