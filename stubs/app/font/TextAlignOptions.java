// Stand-in for Compose UI text's FontWeight.Companion under a renamed name the Java code uses:
// emphasized = Bold (what titles pass in Text's fontWeight).
package app.font;

import androidx.compose.ui.text.font.FontWeight;

public final class TextAlignOptions {
    public static final FontWeight emphasized = FontWeight.Companion.getBold();

    private TextAlignOptions() {
    }
}
