// Stand-in for Compose UI text's FontFamily.Companion under the shortened name the Java code uses:
// c = Monospace.
package N0;

import androidx.compose.ui.text.font.FontFamily;

public final class q_2 {
    public static final FontFamily c = FontFamily.Companion.getMonospace();

    private q_2() {
    }
}
