// Stand-in for Compose material3's Text under a renamed name the Java code uses: render, show and
// text are M.B1_2.b (the same 18 arguments).
package app.animation;

import androidx.compose.runtime.Composer;

public final class TextComponent {
    private TextComponent() {
    }

    public static void show(String text, Object modifier, long color, long fontSize, Object fontWeight, Object fontFamily,
                            long letterSpacing, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines,
                            int minLines, Object style, Composer composer, int changed, int changed1, int mask) {
        M.B1_2.b(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap,
                maxLines, minLines, style, composer, changed, changed1, mask);
    }

    public static void render(String text, Object modifier, long color, long fontSize, Object fontWeight, Object fontFamily,
                              long letterSpacing, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines,
                              int minLines, Object style, Composer composer, int changed, int changed1, int mask) {
        show(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap,
                maxLines, minLines, style, composer, changed, changed1, mask);
    }

    /** render with the composer under the name `app.compose.Composer` (ButtonLabelComposable). */
    public static void render(String text, Object modifier, long color, long fontSize, Object fontWeight, Object fontFamily,
                              long letterSpacing, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines,
                              int minLines, Object style, app.compose.Composer composer, int changed, int changed1, int mask) {
        // Unlike Compose's Text, this overload takes another composer type and casts it, so a
        // composer that is not also an androidx Composer throws ClassCastException.
        show(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap,
                maxLines, minLines, style, (Composer) composer, changed, changed1, mask);
    }

    public static void text(String text, Object modifier, long color, long fontSize, Object fontWeight, Object fontFamily,
                            long letterSpacing, Object textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines,
                            int minLines, Object style, Composer composer, int changed, int changed1, int mask) {
        show(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap,
                maxLines, minLines, style, composer, changed, changed1, mask);
    }
}
