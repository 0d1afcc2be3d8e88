// Stand-in for Compose material3's OutlinedTextField under a renamed name the Java code uses:
// render(...) is M.r0_2.a (the same 20 arguments).
package app.animation;

import androidx.compose.runtime.Composer;

public final class OutlinedField {
    private OutlinedField() {
    }

    public static void render(String value, Object onValueChange, Object modifier, boolean enabled, Object textStyle, Object label,
                              Object placeholder, Object icon, Object visualTransformation, Object keyboardOptions,
                              Object keyboardActions, boolean singleLine, int maxLines, int minLines, Object interactionSource,
                              Object colors, Composer composer, int changed, int changed1, int mask) {
        M.r0_2.a(value, onValueChange, modifier, enabled, textStyle, label, placeholder, icon, visualTransformation, keyboardOptions,
                keyboardActions, singleLine, maxLines, minLines, interactionSource, colors, composer, changed, changed1, mask);
    }
}
