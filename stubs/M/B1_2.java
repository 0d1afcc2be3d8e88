// Stand-in for Compose material3's TextKt under the shortened name the Java code uses: b(...) is
// Text, R8's positional form (text, modifier, color, fontSize, fontWeight, fontFamily,
// letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style; composer,
// changed, changed1, default). The default mask keeps the bits of the full signature, with
// fontStyle (4), textDecoration (8) and onTextLayout (15) removed from the arguments.
package M;

import static androidx.compose.material3.JavaArgs.isDefault;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextOverflow;

public final class B1_2 {
    private B1_2() {
    }

    public static void b(String text, Object modifier, long color, long fontSize, Object fontWeight, Object fontFamily,
                         long letterSpacing, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines,
                         int minLines, Object style, Composer composer, int changed, int changed1, int mask) {
        TextAlign align = null;
        if (!isDefault(mask, 9) && textAlign != null) {
            align = textAlign instanceof TextAlign ? (TextAlign) textAlign : ((U0.k_2) textAlign).align();
        }
        JavaLeaves.text(
                text,
                JavaArgs.modifier(modifier, isDefault(mask, 1)),
                isDefault(mask, 2) ? JavaArgs.color(0L) : JavaArgs.color(color),
                isDefault(mask, 3) ? JavaArgs.textUnit(0L) : JavaArgs.textUnit(fontSize),
                isDefault(mask, 5) ? null : (FontWeight) fontWeight,
                isDefault(mask, 6) ? null : (FontFamily) fontFamily,
                isDefault(mask, 7) ? JavaArgs.textUnit(0L) : JavaArgs.textUnit(letterSpacing),
                align,
                isDefault(mask, 10) ? JavaArgs.textUnit(0L) : JavaArgs.textUnit(lineHeight),
                isDefault(mask, 11) ? TextOverflow.Companion.getClip() : new TextOverflow(overflow),
                isDefault(mask, 12) || softWrap,
                isDefault(mask, 13) ? Integer.MAX_VALUE : maxLines,
                isDefault(mask, 14) ? 1 : minLines,
                isDefault(mask, 16) ? null : (TextStyle) style,
                composer, 0, 0);
    }
}
