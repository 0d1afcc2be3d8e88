// Stand-in for Compose material3's OutlinedTextFieldKt under the shortened name the Java code uses:
// a(...) is OutlinedTextField, R8's positional form (value, onValueChange, modifier, enabled,
// textStyle, label, placeholder, icon, visualTransformation, keyboardOptions, keyboardActions,
// singleLine, maxLines, minLines, interactionSource, colors; composer, changed, changed1, default).
// The default mask keeps the bits of the full signature (readOnly 4, the icon/prefix/suffix slots
// 8-12, isError 13 removed).
package M;

import static androidx.compose.material3.JavaArgs.isDefault;

import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;

public final class r0_2 {
    private r0_2() {
    }

    public static void a(String value, Object onValueChange, Object modifier, boolean enabled, Object textStyle, Object label,
                         Object placeholder, Object icon, Object visualTransformation, Object keyboardOptions,
                         Object keyboardActions, boolean singleLine, int maxLines, int minLines, Object interactionSource,
                         Object colors, Composer composer, int changed, int changed1, int mask) {
        boolean single = !isDefault(mask, 17) && singleLine;
        KeyboardOptions keyboard = KeyboardOptions.Companion.getDefault();
        if (!isDefault(mask, 15) && keyboardOptions != null) {
            keyboard = keyboardOptions instanceof G.d0_2 ? ((G.d0_2) keyboardOptions).options() : (KeyboardOptions) keyboardOptions;
        }
        JavaLeaves.outlinedTextField(
                value,
                onValueChange,
                JavaArgs.modifier(modifier, isDefault(mask, 2)),
                isDefault(mask, 3) || enabled,
                isDefault(mask, 5) || textStyle == null ? TextStyle.Companion.getDefault() : (TextStyle) textStyle,
                isDefault(mask, 6) ? null : label,
                isDefault(mask, 7) ? null : placeholder,
                isDefault(mask, 14) || visualTransformation == null ? VisualTransformation.Companion.getNone()
                        : (VisualTransformation) visualTransformation,
                keyboard,
                single,
                isDefault(mask, 18) ? (single ? 1 : Integer.MAX_VALUE) : maxLines,
                isDefault(mask, 19) ? 1 : minLines,
                composer, 0, 0);
    }
}
